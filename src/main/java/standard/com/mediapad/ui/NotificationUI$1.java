package standard.com.mediapad.ui;

import android.app.Notification;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.SyncLocks;

import java.util.List;

import standard.com.mediapad.R;
import standard.com.mediapad.AppConfig;
import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.db.DownloadTask;
import standard.com.mediapad.db.ContentStore;
import standard.com.mediapad.utils.MyLog;

class NotificationUI$1 extends Handler {
    final NotificationUI notificationUi;

    NotificationUI$1(NotificationUI ui) {
        super();
        notificationUi = ui;
    }

    @Override
    public void handleMessage(Message message) {
        DownloadTask downloadTask = (DownloadTask) message.obj;
        int percent;
        // Guarded against a zero total. For example, 60 completed of 200 total gives 30.
        int progress = downloadTask.total == 0 ? 0 : downloadTask.completed * 100 / downloadTask.total;
        float progressDouble = downloadTask.startOffset * 100F / (float) downloadTask.total;
        String notificationText = "";
        // Subtracts the percentage that was already done at start. With startOffset 20 of 200 that
        // is 10.0, so 30 − 10 shows 20%.
        percent = progress - (int) progressDouble;
        List books;
        synchronized (SyncLocks.DB_LOCK) {
        ContentStore contentStore = new ContentStore(true);
        books = contentStore.findById(downloadTask.id);
        contentStore.close();
        }
        // If no stored book has this id, the text is only the progress suffix.
        if (books != null && !books.isEmpty()){
            Magazine mg = (Magazine) books.get(0);
            notificationText = mg.title;
        }
        notificationText = (new StringBuilder(String.valueOf(notificationText))).append("\n\u8FDB\u5EA6\uFF1A").append(percent)
                        .append("%").toString();
        RemoteViews remoteview = (RemoteViews) notificationUi.remoteViewMap.get(downloadTask.id);
        Notification notification = (Notification) notificationUi.notificationMap.get(downloadTask.id);
        // Only tasks registered through notificationMethod have a view and a notification.
        if (remoteview != null && notification != null) {
            remoteview.setProgressBar(R.id.pb, 100, percent, false);
            remoteview.setTextViewText(R.id.tv, notificationText);
            notification.contentView = remoteview;
            notification.contentIntent = notificationUi.pIntent;
            if (NotificationUI.notificationFlag) {
                try {
                    // Every task posts under the same tag, so they all update a single
                    // notification.
                    notificationUi.notificationManager.notify(R.string.app_name, notification);
                    synchronized (SyncLocks.DB_LOCK) {
                    BookDao bookDao = new BookDao(true);
                    int completedBlock = bookDao.getCompletedBlocks(downloadTask.id);
                    int totalDownloadBlock = bookDao.getTotalBlocks(downloadTask.id);
                    bookDao.close();
                    // Stored progress is counted in blocks, independent of the shown percent. For
                    // example, 3 of 4 blocks is 75; 100 or more marks state 1.
                    int downloadProgress = totalDownloadBlock == 0 ? 0
                            : completedBlock * 100 / totalDownloadBlock;
                    ContentStore contentStore = new ContentStore(false);
                    contentStore.updateProgress(downloadTask.id, downloadProgress);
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
            List download_book = AppConfig.getDownloadManager().getTasks();
            // The notification is also cancelled once the download manager has no tasks left.
            if (download_book == null || download_book.isEmpty()) {
                MyLog.e("notificationManager.cancel");
                notificationUi.notificationManager.cancel(R.string.app_name);
            }
        }
        super.handleMessage(message);
    }
}
