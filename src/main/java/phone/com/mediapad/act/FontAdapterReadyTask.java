package phone.com.mediapad.act;

import android.view.View;

/** Shows the font list once its adapter is made. */
class FontAdapterReadyTask implements Runnable {
	private final FontSettingAct act;

	FontAdapterReadyTask(FontSettingAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		// fontAdapter must be built before this runs.
		act.fontListView.setAdapter(act.fontAdapter);
		act.loadingView.setVisibility(View.GONE);
	}
}
