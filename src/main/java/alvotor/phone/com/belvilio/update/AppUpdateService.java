/*
 * Runs an APK download on a background thread for a caller bound through AppUpdateBinder, and
 * posts progress and the result as Messages to the caller's Handler. The caller binds, takes the
 * service from the binder, sets the handler and then calls downLoadStart. The worker thread
 * streams the HTTP body into the external cache directory through FileUtils and always ends with
 * one result message. isCancelUpdate is the state the worker thread and the main thread share, and
 * destroying the service raises it. Nothing in this class calls initNotification; callers show the
 * notification and read it and its manager back to update it.
 */
package alvotor.phone.com.belvilio.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.util.NotificationHelper;
import alvotor.phone.com.belvilio.util.file.FileUtils;

/**
 * Downloads the new APK into the cache directory for AppUpdateManager, which starts and binds it.
 * It reports to the handler set: what {@link AppUpdateManager#MSG_DOWNLOAD_PROGRESS} with "percent",
 * then what {@link AppUpdateManager#MSG_DOWNLOAD_RESULT} with "downloadResult" (FLAG_DOWNLOAD_SUCCESS,
 * FLAG_NO_ENOUGH_SPACE or FLAG_DOWNLOAD_ERROR) and "filename", the APK's name, only on success.
 * While the app is in the background it shows the progress in notification 123.
 */
public class AppUpdateService extends Service {
    private static final int NOTIFICATION_ID = 123;

    private final IBinder aBinder = new AppUpdateBinder();
    /**
     * Written by onDestroy and downLoadStart on the main thread and read by the download loop on
     * the worker thread. It is volatile so the loop sees a change without any locking.
     */
    private volatile boolean isCancelUpdate = false;
    private Handler handler;
    private Notification notification;
    private NotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return aBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Raised before the notification is cancelled. A running download then stops after its
        // current read, deletes its partial file and still reports FLAG_DOWNLOAD_ERROR to the
        // handler.
        isCancelUpdate = true;
        cancelNotification();
    }

    /**
     * Must be set before downLoadStart, because send() uses it from the worker thread for every
     * progress and result message.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public Notification getNotification() {
        return notification;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    /** Shows the progress notification, at 0 %. */
    public void initNotification() {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_update);
        remoteViews.setTextViewText(R.id.notification_update_progress_text, "0%");
        remoteViews.setProgressBar(R.id.notification_update_progress_bar, 100, 0, false);
        notification = NotificationHelper.createDownNotification(this, getString(R.string.update_downloading))
                .setContent(remoteViews)
                .setOngoing(true)
                .build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    public void cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }

    public void downLoadStart(final String url, final String version) {
        // Cleared here so that a flag left raised by an earlier cancel does not end this new
        // download at once.
        isCancelUpdate = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = "infzmPerson_v" + version + ".apk";
                int flag = AppUpdateManager.FLAG_DOWNLOAD_ERROR;
                // Removes any earlier file with the same version name, so the new download starts
                // without an old file under that name.
                FileUtils.deleteFileInDir(FileUtils.getCacheApkPath(fileName), false);
                // When external storage is unmounted or has too little free space, no request is
                // made and the result is FLAG_NO_ENOUGH_SPACE.
                if (!FileUtils.isEnoughFreeSpace()) {
                    flag = AppUpdateManager.FLAG_NO_ENOUGH_SPACE;
                } else {
                    try {
                        if (download(url, fileName)) {
                            flag = AppUpdateManager.FLAG_DOWNLOAD_SUCCESS;
                        }
                    } catch (IOException e) {
                        // An IOException, such as a timeout or a write failure, leaves flag at
                        // FLAG_DOWNLOAD_ERROR. The result message is still sent below.
                        e.printStackTrace();
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putInt("downloadResult", flag);
                bundle.putString("filename", flag == AppUpdateManager.FLAG_DOWNLOAD_SUCCESS ? fileName : null);
                send(AppUpdateManager.MSG_DOWNLOAD_RESULT, bundle);
            }
        }).start();
    }

    /** Writes {@code url} to {@code fileName} in the cache directory; false when the server refuses or the download is cut short. */
    private boolean download(String url, String fileName) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(6000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("User-Agent", "android person");
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            return false;
        }
        // getContentLength returns -1 when the server sends no length. In that case no progress
        // messages go out and the size check below is skipped, so any stream that reaches its end
        // counts as success.
        long fileSize = connection.getContentLength();
        long downedSize = 0;
        int percentage = -1;
        FileUtils.createCacheDirectory();
        File file = FileUtils.createFileInSd(FileUtils.CACHE_DIR + File.separator + fileName);
        try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(file)) {
            byte[] buf = new byte[4096];
            int read;
            while (!isCancelUpdate && (read = input.read(buf)) != -1) {
                output.write(buf, 0, read);
                downedSize += read;
                // A message goes out only when the whole percent changes. With fileSize 2,000,000,
                // reaching 1,000,000 bytes sends 50, and reads below 1,020,000 send nothing more.
                // That gives at most 101 progress messages (0 to 100).
                if (fileSize > 0 && (int) (downedSize * 100 / fileSize) != percentage) {
                    percentage = (int) (downedSize * 100 / fileSize);
                    Bundle bundle = new Bundle();
                    bundle.putInt("percent", percentage);
                    send(AppUpdateManager.MSG_DOWNLOAD_PROGRESS, bundle);
                }
            }
        }
        // A cancel, or fewer bytes than the announced length, deletes the file so a partial APK is
        // not left under the final name. The caller then sees FLAG_DOWNLOAD_ERROR.
        if (isCancelUpdate || (fileSize > 0 && downedSize != fileSize)) {
            file.delete();
            return false;
        }
        return true;
    }

    private void send(int what, Bundle data) {
        // Each message carries its own Bundle. The handler receives it on its own looper thread,
        // not on the worker thread.
        Message msg = Message.obtain();
        msg.what = what;
        msg.setData(data);
        handler.sendMessage(msg);
    }

    public class AppUpdateBinder extends Binder {
        public AppUpdateService getService() {
            return AppUpdateService.this;
        }
    }
}
