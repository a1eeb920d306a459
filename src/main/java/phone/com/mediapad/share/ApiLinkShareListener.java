package phone.com.mediapad.share;

/** The end of a share from ShareActivity (see ShareResultListener). */
class ApiLinkShareListener extends ShareResultListener {
	ApiLinkShareListener(ShareActivity activity) {
		// Reads the screen's wait dialog now, so the dialog must exist before this listener is
		// built.
		super(activity, activity.progressDialog);
	}
}
