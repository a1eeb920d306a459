package phone.com.mediapad.util;

import android.content.Context;

import com.belvilio.mmutils.UrlUtils;

/** Reports to the server that an article has been read. */
public class CommentSender {
	/**
	 * linkid comes last, so the id can be appended to the address.
	 */
	public static final String READ_URL = "http://api.magazine.example/api_app_user.php?action=report_read&linkid=";

	/** Sends the report in the background; the reply is not needed. */
	public static void reportRead(Context context, final String linkId) {
		// One new thread per report; the id is appended without encoding.
		new Thread(new Runnable() {
			@Override
			public void run() {
				UrlUtils.get(READ_URL + linkId);
			}
		}).start();
	}
}
