package com.belvilio.mmutils.push;

/**
 * The push service's names: the intent action that starts it, the broadcasts of a message
 * (received, its notification tapped or cleared), the push server's address, and the screen that
 * shows a message (an app sets its own; DefaultPushAct otherwise).
 */
public class ButtonStyle {
	/**
	 * The senders limit these broadcasts to the app's own package with setPackage.
	 */
	public static final String ACTION_PUSH_SERVICE = "com.belvilio.mmutils.push.PUSH_SERVICE";
	public static final String ACTION_NOTIFICATION = "com.belvilio.mmutils.push.NOTIFICATION";
	public static final String ACTION_NOTIFICATION_CLICKED = "com.belvilio.mmutils.push.NOTIFICATION_CLICKED";
	public static final String ACTION_NOTIFICATION_CLEARED = "com.belvilio.mmutils.push.NOTIFICATION_CLEARED";
	/** GET with "&sku=..&action=..": "poll" (&last_id=) gives the newest message {id, action_type, message, issueID, title, json_url} or {}; "final_push" (&fid=) the badge {fid, num}. */
	public static final String PUSH_URL = "http://api.publisher.example/push/api_push.php?platform=android";
	/** The message extras, as the push screens read them. */
	public static final String[] EXTRAS = {"id", "action_type", "message", "issueID", "title", "json_url"};
	/**
	 * PushRunnable reads this when it builds each tap intent, so set it before the first message
	 * arrives.
	 */
	public static Class pushActivity = DefaultPushAct.class;
}
