package phone.com.mediapad.act;

/** The same for a cover from the web. */
class CameraRemoteImageListener extends CameraLocalImageListener {
	/**
	 * Adds nothing; a remote cover is laid over the preview in the same way.
	 */
	CameraRemoteImageListener(CameraActivity activity) {
		super(activity);
	}
}
