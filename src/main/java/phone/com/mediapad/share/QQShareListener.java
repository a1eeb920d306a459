package phone.com.mediapad.share;

/** The end of a share from ShareActivity (see ShareResultListener). */
class QQShareListener extends ShareResultListener {
	QQShareListener(ShareActivity activity) {
		// Reads the screen's wait dialog now, so the dialog must exist first.
		super(activity, activity.progressDialog);
	}
}
