package phone.com.mediapad.share;

import com.belvilio.mmutils.share.ShareHelper2;

/** Off the main thread: once signed in to Sina, the picture is sent from the main thread. */
class ImageSinaShareTask implements Runnable {
	private final ShareImageActivity activity;

	ImageSinaShareTask(ShareImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (ShareHelper2.isAuthorized()) {
			activity.handler.post(new Runnable() {
				@Override
				public void run() {
					ShareImageActivity.shareToSina(activity);
				}
			});
		}
	}
}
