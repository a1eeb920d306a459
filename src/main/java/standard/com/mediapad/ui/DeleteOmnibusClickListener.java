/*
 * Delete control on an omnibus row: it captures the row's adapter position and asks the adapter to
 * show the delete confirmation.
 */
package standard.com.mediapad.ui;

import android.view.View;

class DeleteOmnibusClickListener implements View.OnClickListener {

	final OmnibusAdapter adapter;
	
	private final int position;

	DeleteOmnibusClickListener(OmnibusAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		adapter.deleteOmnibus(position);
	}

}
