package phone.com.mediapad.helper;

import android.content.Context;
import android.text.TextUtils;

import com.belvilio.mmutils.SyncLocks;

/** The user's dealings with the server under the login cookie ("login_cookie" in the preferences). */
public class CommentSender {
	private static boolean loggedIn;

	/** Takes the login state from the preferences: logged in while a login cookie is kept. */
	public static void refreshLoginState(Context context) {
		SyncLocks.prepare();
		loggedIn = !TextUtils.isEmpty(SyncLocks.preferences.getString("login_cookie", ""));
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	// issue 6
	/** How a comment's sending ended; msg is the server's message. */
	public interface ResultListener {
		void onResult(boolean success, String msg);
	}

	private android.os.Handler resultHandler;
	private ResultListener resultListener;

	/** A sender for the screen host; its results are handed on through handler. */
	public CommentSender(Context host, android.os.Handler handler) {
		this.resultHandler = handler;
	}

	public void setResultListener(ResultListener listener) {
		resultListener = listener;
	}

	/** Shows msg (a short toast when done, a longer one while waiting). */
	public void showMessage(String msg, boolean done) {
		phone.com.mediapad.view.MessageToast toast = new phone.com.mediapad.view.MessageToast(SyncLocks.getContext(), done ? 2 : 4);
		toast.setText(msg);
		toast.show();
	}

	/** Posts content as a comment on linkId under the login cookie, in the background. */
	public void send(Context context, final String url, String linkId, String content, String cookie) {
		final java.util.Map<String, String> params = new java.util.HashMap<String, String>();
		params.put("action", "add_comment");
		params.put("linkid", linkId);
		params.put("content", content);
		params.put("login_cookie", cookie);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok = false;
				String msg = "发送失败";
				try {
					org.json.JSONObject reply = new org.json.JSONObject(com.belvilio.mmutils.UrlUtils.post(url, params));
					ok = reply.optInt("status") == 1;
					msg = reply.optString("msg", ok ? "发送成功" : msg);
				} catch (Exception e) {
					// no reply: failed
				}
				final boolean success = ok;
				final String message = msg;
				resultHandler.post(new Runnable() {
					@Override
					public void run() {
						if (resultListener != null) {
							resultListener.onResult(success, message);
						}
					}
				});
			}
		}).start();
	}
}
