package phone.com.mediapad.act;

/** Ends CoverCombinationActivity's wait while the picture is combined: closes its loading dialog. */
class ProgressListener {
	private final CoverCombinationActivity activity;

	ProgressListener(CoverCombinationActivity activity) {
		this.activity = activity;
	}

	void onFinished() {
		// Called when combining ends; the dialog must exist by then.
		activity.loadingDialog.dismiss();
	}
}
