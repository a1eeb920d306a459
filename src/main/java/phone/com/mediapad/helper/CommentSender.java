package phone.com.mediapad.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.UrlUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import phone.com.mediapad.view.MessageToast;

/** The user's dealings with the server under the login cookie ("login_cookie" in the preferences). */
public class CommentSender {
	/**
	 * Cached, and changed only by refreshLoginState.
	 */
	private static boolean loggedIn;

	/** Takes the login state from the preferences: logged in while a login cookie is kept. */
	public static void refreshLoginState(Context context) {
		SyncLocks.prepare();
		// A missing or empty cookie counts as logged out.
		loggedIn = !TextUtils.isEmpty(SyncLocks.preferences.getString("login_cookie", ""));
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	/** How a request of the account screens ends: success gets the server's reply. */
	public interface Listener {
		void success(String str);
		void dialogCancel();
		void error();
	}

	private Context host;
	private Handler handler;
	/**
	 * setListener, setResultListener(Listener) and setOnCommentChangedListener all set this one
	 * field, so the last call wins.
	 */
	private Listener listener;
	private ProgressDialog progressDialog;

	/** A sender for the screen host; replies are handled on handler's thread. */
	public CommentSender(Context host, Handler handler) {
		this.host = host;
		this.handler = handler;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/** The same listener under the name the register screen uses. */
	public void setResultListener(Listener listener) {
		this.listener = listener;
	}

	/** Shows msg in a progress dialog until the reply; cancelling it tells the listener. */
	public void showProgressDialog(String msg, boolean cancelable) {
		// Cancelling only closes the dialog and tells the listener. The request still runs, and
		// success or error follows later.
		progressDialog = ProgressDialog.show(host, null, msg, true, cancelable, new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.dialogCancel();
				}
			}
		});
	}

	/** Step 1 of mode "register" or "forget": the server sends an SMS code to phone. */
	public void sendCertificate(Context context, String url, String mode, String phone, String type) {
		request(url, params(type, mode, phone, null, null, null));
	}

	/** Step 2: checks the SMS code of phone. */
	public void verifyCertificate(Context context, String url, String mode, String phone, String code, String type) {
		request(url, params(type, mode, phone, code, null, null));
	}

	/** Step 3 of "forget": sets a new password for phone. */
	public void submitPassword(Context context, String url, String phone, String code, String password, String type) {
		request(url, params(type, "forget", phone, code, null, password));
	}

	/** Step 3 of "register": creates the user; a reply with a "cookie" logs in. */
	public void register(Context context, String url, String phone, String code, String username, String password, String type) {
		request(url, params(type, "register", phone, code, username, password));
	}

	/** Logs in with an own account; a reply with a "cookie" logs in. */
	public void login(Context context, String url, String username, String password) {
		request(url, params("login", "login", null, null, username, password));
	}

	/**
	 * type and mode are always put, even when null; each of the other values is added only when it
	 * is not null. For example, login sends type "login", mode "login", username and password,
	 * with no mobile or code.
	 */
	private static Map<String, String> params(String type, String mode, String phone, String code, String username, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("mode", mode);
		String[][] optional = {{"mobile", phone}, {"code", code}, {"username", username}, {"password", password}};
		for (String[] pair : optional) {
			if (pair[1] != null) {
				params.put(pair[0], pair[1]);
			}
		}
		return params;
	}

	/**
	 * Posts params to url; the reply is {"status": 1 | 0, "msg": ..., "cookie": ...}. A reply with a cookie
	 * stores it as the login; status 1 goes to success, anything else shows msg and goes to error.
	 */
	private void request(final String url, final Map<String, String> params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String reply = UrlUtils.post(url, params);
				JSONObject json = null;
				try {
					// A null reply becomes the text "null", which is not an object, so json stays
					// null and the network error text is shown.
					json = new JSONObject(String.valueOf(reply));
				} catch (Exception e) {
					json = null;
				}
				// Only status exactly 1 counts as success; a missing status reads as 0.
				final boolean ok = json != null && json.optInt("status") == 1;
				final String msg = json == null ? "网络错误,请稍后再试" : json.optString("msg");
				// The cookie is stored and the login state refreshed before the post, so success
				// handlers already see isLoggedIn true.
				if (ok && json.has("cookie")) {
					SyncLocks.prepare();
					SyncLocks.preferences.edit().putString("login_cookie", json.optString("cookie")).commit();
					refreshLoginState(host);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The dialog is closed on either outcome.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						if (ok) {
							if (listener != null) {
								listener.success(reply);
							}
						} else {
							MessageToast toast = new MessageToast(host, 4);
							toast.setText(msg);
							toast.show();
							if (listener != null) {
								listener.error();
							}
						}
					}
				});
			}
		}).start();
	}

	/** The listener of a feedback send (FeedbackAct). */
	public void setOnCommentChangedListener(Listener listener) {
		this.listener = listener;
	}

	/** The progress dialog under the name the feedback screen uses. */
	public void showProgress(String msg, boolean cancelable) {
		showProgressDialog(msg, cancelable);
	}

	/** Sends the user's feedback content under the login cookie. */
	public void sendFeedback(Context context, String url, String content, String cookie) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		// The cookie is posted as given, not URL-encoded as cookie() does for query strings.
		params.put("cookie", cookie);
		request(url, params);
	}

	/** The inbox's server calls. */
	public static String messagesUrl = "http://api.newsapp.example/api_app_message.php";

	/** Hears a page of the inbox: the messages, or null when the server could not give them. */
	public interface MessagesCallback {
		void onMessages(java.util.ArrayList<phone.com.mediapad.model.MessageItem> messages);
	}

	/** Loads page (from 1) of the logged-in user's inbox; the callback runs on handler's thread. */
	public void loadMessages(final int page, final MessagesCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The page number is sent as given, and the cookie is URL-encoded by cookie().
				String reply = UrlUtils.get(messagesUrl + "?action=list&page=" + page + "&cookie=" + cookie());
				java.util.ArrayList<phone.com.mediapad.model.MessageItem> messages = null;
				try {
					JSONObject json = new JSONObject(String.valueOf(reply));
					// A status other than 1 leaves messages null. One entry without an "id" makes
					// the whole page null.
					if (json.optInt("status") == 1) {
						messages = new java.util.ArrayList<phone.com.mediapad.model.MessageItem>();
						org.json.JSONArray list = json.getJSONArray("list");
						for (int i = 0; i < list.length(); i++) {
							JSONObject object = list.getJSONObject(i);
							phone.com.mediapad.model.MessageItem item = new phone.com.mediapad.model.MessageItem();
							item.id = object.getString("id");
							item.type = object.optString("type");
							// A missing title, body or content stays null, while a missing type or
							// time becomes "".
							item.title = object.optString("title", null);
							item.body = object.optString("body", null);
							item.content = object.optString("content", null);
							item.time = object.optString("time");
							messages.add(item);
						}
					}
				} catch (Exception e) {
					messages = null;
				}
				final java.util.ArrayList<phone.com.mediapad.model.MessageItem> result = messages;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// result is null on any failure, so the callback has to handle null.
						callback.onMessages(result);
					}
				});
			}
		}).start();
	}

	/** Deletes the messages of the ids (joined by ","); the listener hears success or error. */
	public void deleteMessages(String ids) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("action", "delete");
		params.put("ids", ids);
		// Deleting goes through request, so a failure shows the server's message and calls
		// listener.error.
		params.put("cookie", cookie());
		request(messagesUrl, params);
	}

	private static String cookie() {
		SyncLocks.prepare();
		return android.net.Uri.encode(SyncLocks.preferences.getString("login_cookie", ""));
	}

	/** How a comment's sending ended; msg is the server's message. */
	public interface ResultListener {
		void onResult(boolean success, String msg);
	}

	/**
	 * Used only by send; it is separate from listener.
	 */
	private ResultListener resultListener;

	public void setResultListener(ResultListener listener) {
		resultListener = listener;
	}

	/** Shows msg (a short toast when done, a longer one while waiting). */
	public void showMessage(String msg, boolean done) {
		// Shown on SyncLocks' context, not on host.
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
					// The server's msg is preferred; without it the default success or failure
					// text is used.
					msg = reply.optString("msg", ok ? "发送成功" : msg);
				} catch (Exception e) {
					// no reply: failed
				}
				final boolean success = ok;
				final String message = msg;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (resultListener != null) {
							// With no result listener set, the outcome is dropped.
							resultListener.onResult(success, message);
						}
					}
				});
			}
		}).start();
	}

	/** Logs in with a third-party account: platform ("sina", "qq") and the user's id there; a reply with a "cookie" logs in. */
	public void loginWith(Context context, String url, String platform, String uid) {
		// The platform goes in as mode under type "open", for example type "open", mode "qq", plus
		// uid.
		Map<String, String> params = params("open", platform, null, null, null, null);
		params.put("uid", uid);
		request(url, params);
	}
}
