/*
 * Shows download progress in the status bar. notificationMethod creates one Notification and one
 * RemoteViews per download task, keyed by task id, and then starts TaskPoller on a single-thread
 * executor. TaskPoller sends each current task to ProgressHandler every five seconds until the
 * download manager reports no tasks, then cancels the notification and stops the download service.
 * ProgressHandler builds the title and percent text, posts the notification, and writes
 * block-based progress to the content database. When the static notificationFlag is false, the
 * poller and handler shut the executor down.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.SyncLocks;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.db.ContentStore;
import standard.com.mediapad.db.DownloadTask;
import standard.com.mediapad.download.DownloadManager2;
import standard.com.mediapad.utils.MyLog;

public class NotificationUI {
	/**
	 * Runs TaskPoller loops one at a time, in submission order.
	 */
	ExecutorService notificationPool;
	/**
	 * Notification per download task id, filled by notificationMethod and read by ProgressHandler.
	 */
	HashMap notificationMap;
	/**
	 * RemoteViews layout per download task id, paired with the notification under the same key.
	 */
	HashMap remoteViewMap;
	Context context;
	DownloadManager2 downloadManager;
	/**
	 * ProgressHandler posts notifications only while this is true.
	 */
	public static boolean notificationFlag;
	public NotificationManager notificationManager;
	/**
	 * Shared content intent for every notification; each pass of notificationMethod replaces it
	 * with one that opens the given activity class.
	 */
	PendingIntent pIntent;
	/**
	 * Built in the constructor with no looper argument, so it runs on the thread that creates this
	 * object, and the poller's messages are handled there.
	 */
	Handler handler_notification;

	public NotificationUI(Context appContext) {
		notificationPool = Executors.newSingleThreadExecutor();
		notificationMap = new HashMap();
		remoteViewMap = new HashMap();
		notificationManager = null;
		pIntent = null;
		handler_notification = new ProgressHandler(this);
		context = appContext;
		notificationManager = (NotificationManager) appContext
				.getSystemService("notification");
		downloadManager = AppConfig.getDownloadManager();
	}

	/**
	 * Does nothing for a null or empty list; otherwise each entry is cast to DownloadTask. A task
	 * with an id already present replaces the earlier entry in both maps.
	 */
	public void notificationMethod(List list, Class activityClass) {
		if (list == null || list.isEmpty())
			return;
		int i = 0;
		while (i < list.size()) {
			MyLog.e((new StringBuilder("start donwloadinfo ")).append(i)
					.append(" \u540E\u53F0\u4E0B\u8F7D").toString());
			Notification notification = new Notification();
			notification.icon = R.drawable.app_icon;
			notification.flags |= 2;
			notificationMap.put(((DownloadTask) list.get(i)).id, notification);
			RemoteViews remoteview = new RemoteViews(context.getPackageName(),
					R.layout.notification);
			remoteview.setImageViewResource(R.id.image,
					R.drawable.app_icon);
			remoteViewMap.put(((DownloadTask) list.get(i)).id, remoteview);
			try {
				Intent intent;
				intent = new Intent(context, activityClass);
				// Rebuilt on each pass with the same activity class, so pIntent ends up holding
				// the one from the last pass.
				pIntent = PendingIntent.getActivity(context, 0, intent, 0);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			i++;
		}
		// The poller is queued once per call, after every entry has been registered.
		startNotification();
	}

	private void startNotification() {
		// The flag is set before the poller is queued, so the poller's first check does not shut
		// the pool down.
		notificationFlag = true;
		notificationPool.execute(new TaskPoller(this));
	}

	static {
		// Starts false, so no notification is posted before startNotification runs.
		notificationFlag = false;
	}

	static class ProgressHandler extends Handler {
	    final NotificationUI notificationUi;

	    ProgressHandler(NotificationUI ui) {
	        super();
	        notificationUi = ui;
	    }

	    @Override
	    public void handleMessage(Message message) {
	        DownloadTask downloadTask = (DownloadTask) message.obj;
	        int percent;
	        // Byte progress as a whole percent, or 0 when total is 0. Example: 300 completed of
	        // 1000 gives 30.
	        int progress = downloadTask.total == 0 ? 0 : downloadTask.completed * 100 / downloadTask.total;
	        // Float division here yields Infinity or NaN when total is 0 instead of throwing.
	        float progressDouble = downloadTask.startOffset * 100F / (float) downloadTask.total;
	        String notificationText = "";
	        // The shown percent is the byte progress minus the truncated start-offset share.
	        // Example: completed 300, startOffset 100, total 1000 gives 30 - 10 = 20.
	        percent = progress - (int) progressDouble;
	        List books;
	        synchronized (SyncLocks.DB_LOCK) {
	        ContentStore contentStore = new ContentStore(true);
	        books = contentStore.findById(downloadTask.id);
	        contentStore.close();
	        }
	        // The title comes from the first database row with this id; with no row, the text
	        // starts with the fixed label alone.
	        if (books != null && !books.isEmpty()){
	            Magazine mg = (Magazine) books.get(0);
	            notificationText = mg.title;
	        }
	        notificationText = (new StringBuilder(String.valueOf(notificationText))).append("\n\u8FDB\u5EA6\uFF1A").append(percent)
	                        .append("%").toString();
	        // Tasks that notificationMethod never registered have no map entries, so for them only
	        // the database lookup above runs.
	        RemoteViews remoteview = (RemoteViews) notificationUi.remoteViewMap.get(downloadTask.id);
	        Notification notification = (Notification) notificationUi.notificationMap.get(downloadTask.id);
	        if (remoteview != null && notification != null) {
	            remoteview.setProgressBar(R.id.pb, 100, percent, false);
	            remoteview.setTextViewText(R.id.tv, notificationText);
	            notification.contentView = remoteview;
	            notification.contentIntent = notificationUi.pIntent;
	            if (NotificationUI.notificationFlag) {
	                try {
	                    // All tasks share the id R.string.app_name, so each update replaces the
	                    // single status bar notification with the current task's progress.
	                    notificationUi.notificationManager.notify(R.string.app_name, notification);
	                    synchronized (SyncLocks.DB_LOCK) {
	                    BookDao bookDao = new BookDao(true);
	                    int completedBlock = bookDao.getCompletedBlocks(downloadTask.id);
	                    int totalDownloadBlock = bookDao.getTotalBlocks(downloadTask.id);
	                    bookDao.close();
	                    // Stored progress is counted in blocks, not bytes. Example: 3 of 4 blocks
	                    // gives 75, and 0 total blocks gives 0.
	                    int downloadProgress = totalDownloadBlock == 0 ? 0
	                            : completedBlock * 100 / totalDownloadBlock;
	                    ContentStore contentStore = new ContentStore(false);
	                    contentStore.updateProgress(downloadTask.id, downloadProgress);
	                    // Reaching 100 also sets the task's state to 1.
	                    if (downloadProgress >= 100){
	                        contentStore.updateState(downloadTask.id, 1);
	                    }
	                    contentStore.close();
	                    }
	                } catch (Exception notificationexception) {
	                    notificationexception.printStackTrace();
	                }
	            } else if (!notificationUi.notificationPool.isShutdown()) {
	                notificationUi.notificationPool.shutdownNow();
	                notificationUi.notificationManager.cancel(R.string.app_name);
	            }
	            // Checked after every update: when no tasks remain, the notification is cancelled.
	            List download_book = AppConfig.getDownloadManager().getTasks();
	            if (download_book == null || download_book.isEmpty()) {
	                MyLog.e("notificationManager.cancel");
	                notificationUi.notificationManager.cancel(R.string.app_name);
	            }
	        }
	        super.handleMessage(message);
	    }
	}

	static class TaskPoller
	    implements Runnable
	{
	    final NotificationUI notificationUi;

	     TaskPoller(NotificationUI ui)
	    {
	        notificationUi = ui;
	    }

	    @Override
	    public void run()
	    {
	        List download_book = notificationUi.downloadManager.getTasks();
	        // Loops while the manager reports tasks, re-reading the list after each full pass.
	        for(boolean flag = download_book != null && !download_book.isEmpty(); flag; flag = download_book != null && !download_book.isEmpty())
	        {
	            for(int i = 0; i < download_book.size(); i++)
	            {
	                // shutdownNow interrupts the thread running this loop, which ends the next
	                // sleep early.
	                if(!NotificationUI.notificationFlag && !notificationUi.notificationPool.isShutdown())
	                    notificationUi.notificationPool.shutdownNow();
	                Message message = new Message();
	                message.obj = download_book.get(i);
	                notificationUi.handler_notification.sendMessage(message);
	                try
	                {
	                    // One task is reported every five seconds, so a pass over n tasks takes
	                    // about 5n seconds.
	                    Thread.sleep(5000L);
	                }
	                catch(InterruptedException interruptedexception)
	                {
	                    interruptedexception.printStackTrace();
	                }
	            }

	            download_book = notificationUi.downloadManager.getTasks();
	        }

	        // Reached once the task list is null or empty: the notification is removed, the
	        // executor stopped, and the service named by BelvilioAct.DOWNLOAD_SERVICE stopped.
	        notificationUi.notificationManager.cancel(R.string.app_name);
	        if(!notificationUi.notificationPool.isShutdown())
	            notificationUi.notificationPool.shutdownNow();
	        Intent intent = new Intent().setClassName(notificationUi.context, BelvilioAct.DOWNLOAD_SERVICE);
	        notificationUi.context.stopService(intent);
	    }
	}
}
