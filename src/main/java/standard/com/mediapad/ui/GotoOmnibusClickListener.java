/*
 * Click handler on an omnibus row that switches the screen to that omnibus's own article list
 * through gotoOmnibus.
 */
package standard.com.mediapad.ui;

import android.view.View;

class GotoOmnibusClickListener implements View.OnClickListener {

	final OmnibusAdapter adapter;

	private final int position;

	GotoOmnibusClickListener(OmnibusAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		adapter.gotoOmnibus(position);
	}

}
