package phone.com.mediapad.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import phone.com.mediapad.R;

/**
 * Shares an article: a list of the services, then the share screen of the one picked, with the
 * title, address, picture and linkid.
 */
public class ShareDialog {
	/** The kind of share that lists every service. */
	public static final int DEFAULT_TYPE = 0;
	/** The kind of share of a picture page (the same services). */
	public static final int shareMode = DEFAULT_TYPE;
	/** The services, as the share screen's "type" extra. */
	public static final int SINA = 0, TENCENT = 1, EVERNOTE = 4, SMS = 5, INSTAPAPER = 6, SYSTEM = 7, QZONE = 9,
			API = 10, QQ = 12;
	/** The services in the order of the list (R.array.share_services). */
	static final int[] SERVICES = {SINA, TENCENT, QZONE, QQ, EVERNOTE, INSTAPAPER, SMS, SYSTEM, API};

	private final Activity activity;
	private final int type;

	public ShareDialog(Activity activity, int type) {
		this.activity = activity;
		this.type = type;
	}

	/** An article: its title is the share's text, followed by its address. */
	public void share(String title, String url, String imageUrl, String content, String linkId, Class<?> screen) {
		// Always kind 0, so the article's own address is what gets shared.
		show(title, url, imageUrl, 0, linkId, screen);
	}

	/** The same for a picture; kind 0 shares the article's address, 1 the picture's. */
	public void show(final String title, final String url, final String imageUrl, final int kind,
			final String linkId, final Class<?> screen) {
		// Nothing starts until a row is picked, and dismissing the list shares nothing.
		new AlertDialog.Builder(activity).setItems(R.array.share_services, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(activity, screen);
				intent.putExtra("content", title);
				intent.putExtra("url", url);
				intent.putExtra("imageurl", imageUrl);
				intent.putExtra("linkid", linkId);
				intent.putExtra("type", SERVICES[which]);
				intent.putExtra("fromtype", kind);
				activity.startActivity(intent);
			}
		}).show();
	}
}
