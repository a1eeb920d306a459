package phone.com.mediapad.act;

/** Hears where CameraActivity's photo was written, and shows it for review (step 2). */
public class CameraPictureCallback {
	private final CameraActivity activity;

	public CameraPictureCallback(CameraActivity activity) {
		this.activity = activity;
	}

	public void onPictureSaved(String path) {
		// Set before setStep(2), so the review step can read it.
		activity.imagePath = path;
		activity.setStep(2);
	}
}
