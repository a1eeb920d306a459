/*
 * Edit control on an omnibus row: it keeps the row's position and opens the adapter's edit dialog
 * for that omnibus.
 */
package standard.com.mediapad.ui;

import android.view.View;

class EditOmnibusClickListener implements View.OnClickListener {

	final OmnibusAdapter adapter;
	
	private final int position;

	EditOmnibusClickListener(OmnibusAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		adapter.editOmnibus(position);
	}

}
