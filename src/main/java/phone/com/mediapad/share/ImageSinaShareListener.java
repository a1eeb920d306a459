package phone.com.mediapad.share;

/** The end of the picture's share to Sina (see ShareResultListener). */
class ImageSinaShareListener extends ShareResultListener {
	ImageSinaShareListener(ShareImageActivity activity) {
		// Reads the screen's wait dialog now, so the dialog must exist first.
		super(activity, activity.progressDialog);
	}
}
