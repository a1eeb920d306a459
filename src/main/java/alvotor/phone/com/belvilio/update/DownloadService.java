/*
 * Downloads a file on a background thread into a folder on external storage and reports to
 * whatever Handler the bound client set. While bytes arrive, it posts progress messages (what 0,
 * key "percent"). At the end, the run method posts one result message (what 1, with
 * "downloadResult" and "filename"); the flag is 0 for success, 1 for no space and 2 for an error.
 * setHandler must be called before downLoadStart, because both kinds of message go to that
 * handler. getInputStream, writeFile and run share the fileSize, downedSize and downloadPercentage
 * fields, and cancelUpdate sets a flag that the copy loop checks.
 */
package alvotor.phone.com.belvilio.update;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import alvotor.phone.com.belvilio.util.file.FileUtils;

public class DownloadService extends Service {

    /**
     * These values mirror the constants in SilentDowmloadManager, where a result of 0 means
     * success.
     */
    private static final int MSG_DOWNLOAD_PROGRESS = 0;
    private static final int MSG_DOWNLOAD_RESULT = 1;
    private static final int FLAG_NO_ENOUGH_SPACE = 1;
    private static final int FLAG_DOWNLOAD_ERROR = 2;
    private long fileSize = 0;
    private long downedSize = 0;
    private int downloadPercentage = 0;
    /**
     * Written by cancelUpdate and read by the copy loop on the download thread.
     */
    private boolean isCancelUpdate = false;
    private final IBinder aBinder = new DownloadBinder();
    private Handler handler;

    public DownloadService() {
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return aBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed; downloading itself
        // starts only through downLoadStart.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Makes a running copy loop stop at its next chunk.
        cancelUpdate();
    }

    /**
     * 取消更新
     */
    public void cancelUpdate() {
        isCancelUpdate = true;
    }

    /**
     * Each call starts a new thread, so network and file I/O stay off the caller's thread.
     */
    public void downLoadStart(String url, String version) {
        DownloadRunnable downloadRunnable = new DownloadRunnable(url, version);
        Thread thread = new Thread(downloadRunnable);
        thread.start();
    }

    class DownloadRunnable implements Runnable {

        private String url;
        private String version;
        private String fileName;
        private InputStream input = null;
        private int flag = 0;

        public DownloadRunnable(String url, String version) {
            this.url = url;
            this.version = version;
        }

        @Override
        public void run() {
            // The name comes from the version, e.g. "2.1" becomes "infzmReader_v2.1.apk".
            fileName = "infzmReader_v" + version + ".apk";
            String path = Environment.getExternalStorageDirectory() + File.separator + "InfzmPersonCach" + File.separator;
            // Removes an older file with the same name so that the new download replaces it.
            if (FileUtils.checkFileExistence(fileName)) {
                FileUtils.deleteFileInDir(path + fileName, false);
            }
            if (FileUtils.isEnoughFreeSpace()) {
                try {
                    input = getInputStream(url);
                    if (input != null) {
                        File resultFile = writeFile(fileName, path, input, fileSize);
                        // A write that was cancelled, or a stream that ended short of the
                        // Content-Length, leaves the percent below 100 and counts as an error.
                        if (resultFile == null || downloadPercentage != 100) {
                            flag = FLAG_DOWNLOAD_ERROR;
                        }
                    } else {
                        flag = FLAG_DOWNLOAD_ERROR;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    flag = FLAG_DOWNLOAD_ERROR;
                } finally {
                    try {
                        input.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                //空间不足
                flag = FLAG_NO_ENOUGH_SPACE;
            }
            // Sent in every branch; flag is still 0 when nothing went wrong.
            Message msg = new Message();
            msg.what = MSG_DOWNLOAD_RESULT;
            Bundle bundle = new Bundle();
            bundle.putInt("downloadResult", flag);
            bundle.putString("filename", fileName);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Stores Content-Length in fileSize (-1 when the server sends none) and returns a stream only
     * for HTTP 200. Otherwise it returns null, which run treats as an error. A malformed URL also
     * gives null, while other IOExceptions propagate to run.
     */
    private InputStream getInputStream(String url) throws IOException {
        InputStream input = null;
        URL urlS = null;
        try {
            urlS = new URL(url);
            HttpURLConnection httpConn = (HttpURLConnection) urlS.openConnection();
            httpConn.setRequestProperty("Connection", "close");
            httpConn.setRequestProperty("User-Agent", "android person");
            fileSize = httpConn.getContentLength();
            httpConn.getResponseMessage();
            httpConn.setConnectTimeout(6000);
            int responseCode = httpConn.getResponseCode();
            if (responseCode == 200) {
                input = httpConn.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return input;

    }

    /**
     * Copies in 4 KB chunks and computes the percent as downedSize*100/fileSize, e.g. 2,048,000 of
     * 4,096,000 bytes gives 50. A progress message is sent only when the integer percent changes.
     */
    public File writeFile(String fileName, String path, InputStream input, long fileSize) {
        int temp = -1;
        byte buf[] = new byte[4096];
        OutputStream output = null;
        File file = null;
        try {
            FileUtils.createCacheDirectory();
            file = FileUtils.createFileInSd("InfzmPersonCach" + File.separator + fileName);
            output = new FileOutputStream(file);
            // stop reading as soon as the update is cancelled
            while ((temp = input.read(buf)) != -1 && !isCancelUpdate) {
                output.write(buf, 0, temp);
                downedSize += temp;
                int tempPercent = downloadPercentage;
                if (fileSize > 0) {
                    downloadPercentage = (int) (downedSize * 100.00f / fileSize);
                }
                if (downloadPercentage != tempPercent) {
                    Message msg = new Message();
                    msg.what = MSG_DOWNLOAD_PROGRESS;
                    Bundle bundle = new Bundle();
                    bundle.putInt("percent", downloadPercentage);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }
            }
            // Without a known length, completion can't be measured, so reaching end of stream
            // counts as 100; a cancelled loop ends with temp not -1 and keeps the value below.
            if (temp == -1 && fileSize <= 0) {
                downloadPercentage = 100;
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The file is returned once created even if copying failed, so run relies on
        // downloadPercentage to detect incomplete writes.
        return file;
    }

    /**
     * Gives bound clients a direct reference to the service instance.
     */
    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

}
