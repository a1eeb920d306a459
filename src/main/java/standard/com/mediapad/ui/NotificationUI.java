package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.db.DownloadTask;
import standard.com.mediapad.download.DownloadManager2;
import standard.com.mediapad.utils.MyLog;

/**
 * Builds one progress notification per download task and polls the tasks on a single background
 * thread.
 */
public class NotificationUI {
	ExecutorService notificationPool;
	HashMap notificationMap;
	HashMap remoteViewMap;
	Context context;
	DownloadManager2 downloadManager;
	public static boolean notificationFlag;
	public NotificationManager notificationManager;
	PendingIntent pIntent;
	Handler handler_notification;

	public NotificationUI(Context appContext) {
		// A single thread keeps the polling runs in order, one after another.
		notificationPool = Executors.newSingleThreadExecutor();
		notificationMap = new HashMap();
		remoteViewMap = new HashMap();
		notificationManager = null;
		pIntent = null;
		// This handler takes the looper of the thread that builds NotificationUI, so construct it
		// on a looper thread.
		handler_notification = new NotificationUI$1(this);
		context = appContext;
		notificationManager = (NotificationManager) appContext
				.getSystemService("notification");
		downloadManager = AppConfig.getDownloadManager();
	}

	public void notificationMethod(List list, Class activityClass) {
		if (list == null || list.isEmpty())
			return;
		int i = 0;
		while (i < list.size()) {
			MyLog.e((new StringBuilder("start donwloadinfo ")).append(i)
					.append(" \u540E\u53F0\u4E0B\u8F7D").toString());
			Notification notification = new Notification();
			notification.icon = R.drawable.app_icon;
			// Value 2 is the ongoing-event flag, which keeps the notification from being swiped
			// away.
			notification.flags |= 2;
			// The maps are keyed by task id, so a duplicate id replaces the earlier entry.
			notificationMap.put(((DownloadTask) list.get(i)).id, notification);
			RemoteViews remoteview = new RemoteViews(context.getPackageName(),
					R.layout.notification);
			remoteview.setImageViewResource(R.id.image,
					R.drawable.app_icon);
			remoteViewMap.put(((DownloadTask) list.get(i)).id, remoteview);
			try {
				Intent intent;
				intent = new Intent(context, activityClass);
				// pIntent is a single shared field that each task overwrites, so all notifications
				// open the same activity.
				pIntent = PendingIntent.getActivity(context, 0, intent, 0);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			i++;
		}
		startNotification();
	}

	private void startNotification() {
		// The flag is set before the poller starts, so the poller does not shut itself down at
		// once.
		notificationFlag = true;
		notificationPool.execute(new NotificationUI$2(this));
	}

	static {
		notificationFlag = false;
	}
}
