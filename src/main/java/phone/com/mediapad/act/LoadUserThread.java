/*
 * Shows the user's picture on DiscussInputAct: the URL kept under "user_pic" is loaded through the
 * act's progressHelper, and its callback puts the bitmap into userPic.
 */
package phone.com.mediapad.act;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.belvilio.mmutils.ImageLoader;
import com.belvilio.mmutils.SyncLocks;

/** Shows the user's picture ("user_pic" in the preferences) when there is one. */
final class LoadUserThread implements Runnable {
	private final DiscussInputAct act;

	LoadUserThread(DiscussInputAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		String url = SyncLocks.preferences.getString("user_pic", "");
		// A missing key gives the empty default, so nothing is loaded.
		if (!TextUtils.isEmpty(url)) {
			act.progressHelper.loadBitmap(url, new ImageLoader.ResourceLoadCallback() {
				@Override
				public void loadedResource(final Bitmap picture) {
					// A null bitmap leaves userPic as it was.
					if (picture != null) {
						act.userPic.setImageBitmap(picture);
					}
				}
			});
		}
	}
}
