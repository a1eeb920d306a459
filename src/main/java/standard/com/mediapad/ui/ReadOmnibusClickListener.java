/*
 * Read control on an omnibus row: it opens every article of that omnibus in the reader, starting
 * with the first one.
 */
package standard.com.mediapad.ui;

import android.view.View;

class ReadOmnibusClickListener implements View.OnClickListener {

	final OmnibusAdapter adapter;

	private final int position;

	ReadOmnibusClickListener(OmnibusAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		adapter.readOmnibus(position);
	}

}
