package phone.com.mediapad.act;

/** When TimeChoosingAct is left, the chosen minute ("time_minute") goes back to the caller. */
class TimeChoosingCallback implements BackListener {
	private final TimeChoosingAct act;

	TimeChoosingCallback(TimeChoosingAct act) {
		this.act = act;
	}

	@Override
	public void onBack() {
		// Writes the current minute again so the result holds the last choice.
		act.resultIntent.putExtra("time_minute", act.minuteText);
		// Must come before finish() for the caller to receive this result.
		act.setResult(RESULT_OK, act.resultIntent);
	}

	private static final int RESULT_OK = android.app.Activity.RESULT_OK;
}
