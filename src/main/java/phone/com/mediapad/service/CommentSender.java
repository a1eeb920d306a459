package phone.com.mediapad.service;

import android.content.Context;
import android.os.Handler;

/** The detail page's comment helper: holds the screen and the handler its replies are posted to. */
public class CommentSender {
	final Context context;
	/**
	 * Replies are posted to this handler so they reach the thread that owns the screen.
	 */
	final Handler handler;

	public CommentSender(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
}
