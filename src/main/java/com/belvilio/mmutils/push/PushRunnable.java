/*
 * Turns a push broadcast into the notification. An ACTION_NOTIFICATION intent becomes a
 * notification that opens ButtonStyle.pushActivity with the message's extras and broadcasts
 * ACTION_NOTIFICATION_CLEARED when swiped away; any other action removes it.
 */
package com.belvilio.mmutils.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** Shows a received message as a notification that opens the push screen with the message's extras; a cleared one is removed. */
class PushRunnable implements Runnable {
	/**
	 * One fixed id, so a newer message replaces the shown one and a cancel removes whichever is
	 * shown.
	 */
	static final int NOTIFICATION_ID = 5641;
	private final NotificationReceiver receiver;
	private final Intent intent;
	private final Context context;

	PushRunnable(NotificationReceiver receiver, Intent intent, Context context) {
		this.receiver = receiver;
		this.intent = intent;
		this.context = context;
	}

	@Override
	public void run() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Any other action only removes the notification with this id.
		if (!ButtonStyle.ACTION_NOTIFICATION.equals(intent.getAction())) {
			manager.cancel(NOTIFICATION_ID);
			return;
		}
		// The screen gets every extra of the broadcast, so it can read the ButtonStyle.EXTRAS
		// keys.
		Intent open = new Intent(context, ButtonStyle.pushActivity).putExtras(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent cleared = new Intent(ButtonStyle.ACTION_NOTIFICATION_CLEARED).setPackage(context.getPackageName());
		// Creating a channel that already exists changes nothing, so this can run on every
		// message.
		manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(context, "push")
				.setSmallIcon(android.R.drawable.ic_dialog_info)
				.setContentTitle(intent.getStringExtra("title"))
				.setContentText(intent.getStringExtra("message"))
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
				.setDeleteIntent(PendingIntent.getBroadcast(context, 0, cleared, PendingIntent.FLAG_IMMUTABLE))
				.build();
		manager.notify(NOTIFICATION_ID, notification);
	}
}
