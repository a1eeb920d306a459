/*
 * Runs one silent download through DownloadService and reports it with toasts and a
 * "key_finish_download" preference. startDownload stores the url, version and context, then starts
 * and binds the service. When the binding connects, the service receives this manager's Handler
 * and starts the download using the stored values, so those must be set first. The Handler toasts
 * each progress step and stores whether 100 was reached. On the final result it unbinds and stops
 * the service, then toasts the outcome.
 */
package alvotor.phone.com.belvilio.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import alvotor.phone.com.belvilio.util.ToastUitls;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;

public class SilentDowmloadManager {

    /**
     * These values must match DownloadService's message codes and result flags.
     */
    private static final int MSG_DOWNLOAD_PROGRESS = 0;
    private static final int MSG_DOWNLOAD_RESULT = 1;
    private static final int DOWNLOAD_SUCCESS = 0;
    private static final int NO_ENOUGH_SPACE = 1;

    public static SilentDowmloadManager instance;

    private boolean isBinded = false;
    private static ServiceConnection downloadServiceConnection = null;
    private DownloadService downloadService = null;
    private String url;
    private String version;

    private Context mContext;

    public SilentDowmloadManager() {
    }

    /**
     * Creates the shared instance on first use and returns the same one afterwards.
     */
    public static SilentDowmloadManager getInstance() {
        if (instance == null) {
            synchronized (SilentDowmloadManager.class) {
                instance = new SilentDowmloadManager();
            }
        }
        return instance;
    }

    /**
     * A Handler built without a Looper uses the constructing thread's Looper, so messages posted
     * from the download thread are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_PROGRESS:
                    int percent = msg.getData().getInt("percent");
                    ToastUitls.makeSingleLineToast(mContext, percent + "%");
                    // The flag becomes true only once progress reaches 100.
                    if (percent == 100) {
                        SharePreferenceUtils.putBoolean(mContext, "key_finish_download", true);

                    } else {
                        SharePreferenceUtils.putBoolean(mContext, "key_finish_download", false);
                    }
                    break;
                case MSG_DOWNLOAD_RESULT:
                    Intent intent = new Intent(mContext, DownloadService.class);
                    // Unbinding is done only after a connection was made; stopService is also
                    // needed because the service was started with startService, which keeps it
                    // alive beyond binding.
                    if (SilentDowmloadManager.this.isBinded) {
                        mContext.unbindService(downloadServiceConnection);
                        mContext.stopService(intent);
                        downloadService = null;
                        isBinded = false;
                    }else{
                        Log.d("download","not isBinded");
                    }
                    msg.getData().getString("filename");
                    int downloadResult = msg.getData().getInt("downloadResult");
                    // 0 means success; any value other than 0 or 1, such as the error flag 2,
                    // falls to the failure toast.
                    if (downloadResult == DOWNLOAD_SUCCESS) {
                        ToastUitls.makeSingleLineToast(mContext, "下载成功");
                        SharePreferenceUtils.putBoolean(mContext, "key_finish_download", true);
                    } else if (downloadResult == NO_ENOUGH_SPACE) {
                        ToastUitls.makeSingleLineToast(mContext, "空间不足");
                    } else {
                        ToastUitls.makeSingleLineToast(mContext, "下载失败");
                    }
                    break;
            }
        }

    };

    /**
     * startService keeps the service running on its own, and bindService leads asynchronously to
     * onServiceConnected, which begins the download.
     */
    public void startDownload(Context context, String url, String version) {
        this.url = url;
        this.version = version;
        mContext = context;
        Intent intent = new Intent(mContext, DownloadService.class);
        mContext.startService(intent);
        mContext.bindService(intent, downloadServiceConnection, Context.BIND_AUTO_CREATE);

    }

    {
        // Runs on each construction before the constructor body; because the field is static, the
        // latest instance's connection replaces any earlier one.
        downloadServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d("ServiceConnection", "service disconnected");
                downloadService = null;
                isBinded = false;

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d("ServiceConnection", "service connected");
                DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
                downloadService = binder.getService();
                isBinded = true;
                downloadService.setHandler(handler);
                // The handler is installed just before the download starts, so the first progress
                // message already has a target.
                downloadService.downLoadStart(url, version);

            }
        };
    }
}
