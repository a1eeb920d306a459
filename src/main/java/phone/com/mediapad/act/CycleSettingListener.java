package phone.com.mediapad.act;

import android.app.Activity;

/** When ReadingCycleSettingAct is left, the weekdays go back to the caller. */
class CycleSettingListener implements BackListener {
	private final ReadingCycleSettingAct act;

	CycleSettingListener(ReadingCycleSettingAct act) {
		this.act = act;
	}

	@Override
	public void onBack() {
		// The weekdays must be in resultIntent before setResult so the caller receives them.
		ReadingCycleSettingAct.saveCycleToIntent(act);
		act.setResult(Activity.RESULT_OK, act.resultIntent);
	}
}
