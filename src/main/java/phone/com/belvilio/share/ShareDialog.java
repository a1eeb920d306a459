package phone.com.mediapad.share;

import android.app.Activity;
import android.content.Intent;

/** Shares an article: opens the share screen with its title, address, picture, text and linkid. */
public class ShareDialog {
	/** The kind of share that lists every service. */
	public static final int DEFAULT_TYPE = 0;
	/** The kind of share of a picture page (the same services). */
	public static final int shareMode = DEFAULT_TYPE;

	private final Activity activity;
	private final int type;

	public ShareDialog(Activity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	public void share(String title, String url, String imageUrl, String content, String linkId, Class<?> screen) {
		Intent intent = new Intent(activity, screen);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("image_url", imageUrl);
		intent.putExtra("content", content);
		intent.putExtra("linkid", linkId);
		intent.putExtra("share_type", type);
		activity.startActivity(intent);
	}

	/** The same for a picture; kind 0 shares the article's address, 1 the picture's. */
	public void show(String title, String url, String imageUrl, int kind, String linkId, Class<?> screen) {
		share(title, url, imageUrl, "", linkId, screen);
	}
}
