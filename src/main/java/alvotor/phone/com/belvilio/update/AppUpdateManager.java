/*
 * Runs the in-app update flow: it asks the server for the latest version, then shows an optional
 * or forced update dialog, downloads the APK through a bound AppUpdateService, and installs it
 * from the cache directory. CheckUpdateAsyncHandler calls back onSuccess, which may start a silent
 * Wi-Fi download and shows the dialog. The service reports back through the Handler, which sends
 * progress to updateProgress and the final outcome to handleDownloadResult. The flags
 * isClickUpdate, isUserTapCancel, isSilentDownloading, isForceUpdate and isForeground are shared
 * by these paths and decide whether progress, notifications, install and re-prompts appear. The
 * finished-download flag is mirrored in shared preferences under "key_finish_download".
 */
package alvotor.phone.com.belvilio.update;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.loopj.android.http.RequestHandle;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import alvotor.phone.com.belvilio.R;
import alvotor.phone.com.belvilio.activity.MainActivity;
import alvotor.phone.com.belvilio.util.NotificationHelper;
import alvotor.phone.com.belvilio.util.ToastUitls;
import alvotor.phone.com.belvilio.util.Utils;
import alvotor.phone.com.belvilio.util.file.FileUtils;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import alvotor.phone.com.belvilio.util.http.HttpRequestHelper;
import alvotor.phone.com.belvilio.util.http.NetworkUtils;

public class AppUpdateManager implements CheckUpdateAsyncHandler.OnCheckUpdateListener {

    /**
     * Result codes read from the "downloadResult" extra of a MSG_DOWNLOAD_RESULT message;
     * FLAG_DOWNLOADING has no case in handleDownloadResult and falls to default.
     */
    public static final int FLAG_DOWNLOAD_SUCCESS = 0;
    public static final int FLAG_NO_ENOUGH_SPACE = 1;
    public static final int FLAG_DOWNLOAD_ERROR = 2;
    public static final int FLAG_DOWNLOADING = 3;
    public static final int FLAG_CANCEL_UPDATE = -1;
    /**
     * Values of Message.what sent by the service to the handler below.
     */
    public static final int MSG_DOWNLOAD_PROGRESS = 0;
    public static final int MSG_DOWNLOAD_RESULT = 1;

    public static AppUpdateManager instance;
    private Context mContext;
    /**
     * isFinishDownload stays true only after a successful download, and every change to it is also
     * written to the "key_finish_download" preference.
     */
    boolean isLatestVersion = true;
    ProgressDialog progressDialog = null;
    boolean isFinishDownload = false;
    private boolean isForeground = false;
    private String versionName = null;
    /**
     * versionCode and features are filled only by onSuccess; before a check completes versionCode
     * is 0.
     */
    private int versionCode;
    private String features = null;
    private String downloadUrl = null;
    private RequestHandle updateHandle;
    private ServiceConnection updateServiceConnection = null;
    private AppUpdateService updateService = null;
    /**
     * isBinded is true from onServiceConnected until unbinding or disconnect, and
     * isNeedToDownloadApk will not restart a download while it is true.
     */
    private boolean isBinded = false;
    private Notification notification = null;
    private NotificationManager notificationManager = null;
    private AlertDialog networkChangeDialog;
    public boolean isClickUpdate = false;
    public boolean isForceUpdate = false;
    public boolean isUserTapCancel = false;
    public boolean isSilentDownloading = false;

    // Receives download progress and result messages from the update service
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_PROGRESS:
                    updateProgress(msg);
                    break;
                case MSG_DOWNLOAD_RESULT:
                    handleDownloadResult(msg);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Notification state, stored version info, the service connection and the progress dialog are
     * all prepared here, so the dialog exists before any progress message arrives.
     */
    public AppUpdateManager(Context context) {
        this.mContext = context;
        initUpdateInfo();
        initProgressDialog();
    }

    /**
     * The positive button only closes the dialog and leaves the download running; the negative
     * button cancels it and deletes the partial APK.
     */
    public void showContinueUpdateDialog(final String networkName) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
        alertBuilder.setTitle("网络切换");
        StringBuffer sb = new StringBuffer();
        sb.append("您当前正在使用").append(networkName).append("是否继续下载");
        alertBuilder.setMessage(sb.toString());
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton("继续更新", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                cancelUpdate();
            }
        });
        networkChangeDialog = alertBuilder.create();
        networkChangeDialog.show();
    }

    /**
     * For example, versionName "2.1" gives "infzmPerson_v2.1.apk", the name used for the cache
     * path everywhere in this class.
     */
    public String getApkFileName(String versionName) {
        String targetFile = new StringBuffer().append("infzmPerson_v").append(versionName).append(".apk").toString();
        return targetFile;
    }

    /**
     * If the APK has finished downloading and is newer than the installed app, it is installed. If
     * it has finished but is not newer, the flag is cleared, the stale file is deleted and a new
     * server check runs. If nothing has finished, nothing happens.
     */
    public void clickUpdate() {
        String targetFile = getApkFileName(versionName);
        int apkVersionCode = ApkUtils.getApkVersionCode(mContext, FileUtils.getCacheApkPath(targetFile));
        if ((isFinishDownload && FileUtils.checkFileExistence(targetFile) && Utils.getAppVersionCode(mContext) < apkVersionCode)) {
            ApkUtils.installApp(mContext, FileUtils.getCacheApkPath(targetFile));
        } else if (isFinishDownload && FileUtils.checkFileExistence(targetFile)) {
            isFinishDownload = false;
            SharePreferenceUtils.putBoolean(mContext, "key_finish_download", false);
            FileUtils.deleteApkFile(FileUtils.getCacheApkPath(getApkFileName(versionName)));
            checkUpdate();
        }
    }

    /**
     * The finished flag, version name and URL are restored from preferences so clickUpdate and the
     * install paths work before a new check returns.
     */
    private void initUpdateInfo() {
        notification = NotificationHelper.createDownNotification(mContext, "下载完成").build();
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        isFinishDownload = SharePreferenceUtils.getBoolean(mContext, "key_finish_download");
        Map<String, Object> versionInfoMap = SharePreferenceUtils.getNewVersionInfo(mContext);
        versionName = (String) versionInfoMap.get("version");
        downloadUrl = (String) versionInfoMap.get("version_url");
        initServiceConnection();
    }

    public void initServiceConnection() {
        updateServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Log.d("ServiceConnection", "service disconnected");
                updateService = null;
                isBinded = false;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                Log.d("ServiceConnection", "service connected");
                AppUpdateService.AppUpdateBinder aBinder = (AppUpdateService.AppUpdateBinder) service;
                updateService = aBinder.getService();
                isBinded = true;
                updateService.setHandler(handler);
                updateService.downLoadStart(downloadUrl, versionName);
            }
        };
    }

    /**
     * The built notification replaces the field; showNotification posts it.
     */
    private void setNotification(String ticker, String title, String text, PendingIntent intent) {
        // Instantiate the Builder, and set notification elements:
        notification = NotificationHelper.createDownNotification(mContext, ticker)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(intent)
                .build();
    }


    /**
     * The returned handle is kept so cancelUpdate can cancel the request.
     */
    public void checkUpdate() {
        updateHandle = HttpRequestHelper.getInstance(mContext).checkUpdate(mContext, new CheckUpdateAsyncHandler(mContext, this));
    }

    private void initProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("更新应用");
            progressDialog.setMax(100);
            progressDialog.setCancelable(true);
            // The dialog can be dismissed with Back but not by touching outside it, and Back goes
            // through onCancel.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Setting isUserTapCancel hides further progress and turns the coming download
                    // result into FLAG_CANCEL_UPDATE. For a forced update the update dialog is
                    // shown again, so the user cannot skip it.
                    isUserTapCancel = true;
                    cancelUpdate();
                    if(isForceUpdate){
                        progressDialog.dismiss();
                        showUpdateDialog(versionName,features,true);
                    }
                }
            });
        }


    }

    /**
     * In the foreground the progress dialog shows the download, so the service's notification is
     * removed.
     */
    public void appForeground() {
        isForeground = true;
        if (updateService != null) {
            updateService.cancelNotification();
        }
    }

    /**
     * The progress notification comes back only for a download the user started, not for a silent
     * one.
     */
    public void appBackground() {
        isForeground = false;
        if (updateService != null) {
            if (isClickUpdate) {
                updateService.initNotification();
            }
        }
    }

    /**
     * A forced dialog has no cancel button and cannot be cancelled, so the only way out is to
     * update.
     */
    private void showUpdateDialog(final String versionName, final String features, boolean isForceUpdate) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
        alertBuilder.setTitle("更新应用v" + versionName);
        alertBuilder.setMessage(features);
        alertBuilder.setCancelable(false);
        if (isForceUpdate) {

            alertBuilder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    isClickUpdate = true;
                    isUserTapCancel = false;
                    isSilentDownloading = false;

                    // With no network, the dialog's private mShowing field (declared in Dialog,
                    // the superclass) is set to false. The automatic dismiss after the click then
                    // does nothing and the forced dialog stays on screen. Any reflection failure
                    // is only printed.
                    if (!NetworkUtils.isNetworkAvailable(mContext)) {
                        try {
                            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                            field.set(dialog, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        // With a network, mShowing is set back to true so that dismiss really
                        // closes the dialog.
                        try {
                            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                            field.setAccessible(true);
                            field.set(dialog, true);
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    handleInstallAndUpdate(versionName, dialog);
                }
            });
        } else {

            alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    isClickUpdate = true;
                    isUserTapCancel = false;
                    isSilentDownloading = false;
                    // Restores mShowing in case an earlier no-network click left it false;
                    // otherwise this dismiss would have no effect.
                    try {
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        field.set(dialog, true);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handleInstallAndUpdate(versionName, dialog);
                }
            });
            alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    isClickUpdate = false;
                }
            });
        }

        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertBuilder.show();
    }

    /**
     * The download starts only when the cached APK is not installable and the device is on Wi-Fi,
     * and not if the user cancelled earlier. isSilentDownloading is set on Wi-Fi either way, which
     * hides the install prompt when the download finishes.
     */
    public void slientDownload() {
        if (!checkApkCanBeInstall()) {
            if (NetworkUtils.isWifi(mContext)) {
                if(!isUserTapCancel) {
                    bindUpdateService();
                }
                isSilentDownloading = true;
            }
        }
    }

    /**
     * The APK is installable only when the download finished, the file exists, and its embedded
     * version code equals the server's versionCode.
     */
    private boolean checkApkCanBeInstall() {
        String targetFile = getApkFileName(versionName);
        int apkVersionCode = ApkUtils.getApkVersionCode(mContext, FileUtils.getCacheApkPath(targetFile));
        if (isFinishDownload && FileUtils.checkFileExistence(targetFile)
                && apkVersionCode == versionCode) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns true, after clearing the finished flag and deleting the cached file, when the cached
     * APK's version differs from the server's and no service is bound. While a download is bound,
     * it returns false.
     */
    public boolean isNeedToDownloadApk() {
        boolean downloadFlag = false;
        String targetFile = getApkFileName(versionName);
        int apkVersionCode = ApkUtils.getApkVersionCode(mContext, FileUtils.getCacheApkPath(targetFile));
        if (apkVersionCode != versionCode && !isBinded) {
            isFinishDownload = false;
            SharePreferenceUtils.putBoolean(mContext, "key_finish_download", false);
            FileUtils.deleteFileInDir(FileUtils.getCacheApkPath(targetFile), false);
            downloadFlag = true;
        }
        return downloadFlag;
    }

    /**
     * Example: installed 10, lastForceUpdate 12, server 15 gives a forced update. Installed 12,
     * lastForceUpdate 12, server 15 gives an optional one. If the server version is not newer than
     * the installed one, nothing is shown.
     */
    @Override
    public void onSuccess(UpdateInfo info) {
        versionCode = info.getVersionCode();
        versionName = info.getVersionName();
        downloadUrl = info.getUpdateUrl();
        features = info.getFeatures();
        int currentVersionCode = Utils.getAppVersionCode(mContext);
        if (currentVersionCode < info.getLastForceUpdate()) {
            if (info.getVersionCode() > currentVersionCode) {
                isForceUpdate = true;
                slientDownload();
                showUpdateDialog(info.getVersionName(), info.getFeatures(), isForceUpdate);
            }
        } else {
            if (info.getVersionCode() > currentVersionCode) {
                isForceUpdate = false;
                slientDownload();
                showUpdateDialog(info.getVersionName(), info.getFeatures(), isForceUpdate);
            }
        }
    }

    @Override
    public void onFailure() {
    }

    /**
     * The preference flag is cleared before a new download. startService keeps the service alive
     * apart from the binding, which is why unbinding is followed by stopService.
     */
    public void bindUpdateService() {
        SharePreferenceUtils.putBoolean(mContext, "key_finish_download", false);
        Intent intent = new Intent(mContext, AppUpdateService.class);
        mContext.startService(intent);
        mContext.bindService(intent, updateServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void unBindService() {
        Intent intent = new Intent(mContext, AppUpdateService.class);
        if (isBinded) {
            mContext.unbindService(updateServiceConnection);
            mContext.stopService(intent);
            updateService = null;
            isBinded = false;
        } else {
            Log.d("update", "not isBinded");
        }
    }

    public void showNotification(String nTitle, String nMessage, Intent intent) {
        // Request code 123 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot. Notification id
        // 123 is also the id updateProgress uses for the service's notification, so this replaces
        // the progress notification.
        PendingIntent contentIntent = PendingIntent.getActivity(mContext, 123, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        setNotification(nTitle, nTitle, nMessage, contentIntent);
        notificationManager.notify(123, notification);
    }

    public void showInstallNotification(String nTitle, String nMessage) {
        // The VIEW intent on the cached APK with the package-archive MIME type opens the system
        // installer when the notification is tapped.
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(
                FileUtils.getFileUri(mContext, new File(FileUtils.getCacheApkPath(getApkFileName(versionName))), installIntent),
                "application/vnd.android.package-archive");
        showNotification(nTitle, nMessage, installIntent);
    }

    public void updateProgress(Message msg) {
        if (updateService != null) {
            final Notification sNotification = updateService.getNotification();
            final NotificationManager sNotificationManager = updateService.getNotificationManager();
            int percentage = msg.getData().getInt("percent");
            // Only a report of exactly 100 marks the download finished in preferences; any other
            // percentage clears it.
            if(percentage == 100){
                SharePreferenceUtils.putBoolean(mContext, "key_finish_download", true);
            }else{
                SharePreferenceUtils.putBoolean(mContext, "key_finish_download", false);
            }
            if (isClickUpdate && !isUserTapCancel) {
                progressDialog.show();
                progressDialog.setProgress(percentage);
            }
            // The notification progress is updated only in the background, for a user-started
            // download, and only if the service's notification has a custom content view.
            if (!isForeground && sNotification != null && isClickUpdate) {
                final RemoteViews remoteViews = sNotification.contentView;
                if (remoteViews != null) {
                    remoteViews.setTextViewText(R.id.notification_update_progress_text, percentage + "%");
                    remoteViews.setProgressBar(R.id.notification_update_progress_bar, 100, percentage, false);
                    sNotificationManager.notify(123, sNotification);
                } else {
                    Log.d("update", "remoteview null");
                }
            }
        }
    }

    public void handleDownloadResult(Message msg) {
        String nTitle;
        String nMessage;
        String fileNameString = msg.getData().getString("filename");
        int downloadResult = msg.getData().getInt("downloadResult");
        // A user cancel overrides whatever result the service reported, so a download that
        // completed after Back was pressed is still treated as cancelled.
        if(isUserTapCancel){
            downloadResult = FLAG_CANCEL_UPDATE;
        }
        switch (downloadResult) {
            case FLAG_CANCEL_UPDATE:
                isUserTapCancel = false;
                isFinishDownload = false;
                SharePreferenceUtils.putBoolean(mContext, "key_finish_download", isFinishDownload);
                break;
            case FLAG_DOWNLOAD_SUCCESS:
                handleResult();
                isFinishDownload = true;
                SharePreferenceUtils.putBoolean(mContext, "key_finish_download", isFinishDownload);
                // Install happens only for a download that was not silent, while the app is in the
                // foreground, after a user click or a forced update, and with an APK that passes
                // the version check. For a forced update the dialog is shown again, so backing out
                // of the installer leads back to it.
                if (!isSilentDownloading) {
                    nTitle = "下载完成";
                    nMessage = "点击安装";
                    if (isForeground && (isClickUpdate || isForceUpdate) && checkApkCanBeInstall()) {
                        showInstallNotification(nTitle, nMessage);
                        ApkUtils.installApp(mContext, FileUtils.getCacheApkPath(fileNameString));
                        if (isForceUpdate) {
                            showUpdateDialog(versionName, features, true);
                        }
                    }
                }
                break;
            case FLAG_NO_ENOUGH_SPACE:
                handleResult();
                nTitle = "下载出错";
                nMessage = "存储空间不足";
                ToastUitls.makeSingleLineToast(mContext, nMessage);
                showNotification(nTitle, nMessage, new Intent(mContext, MainActivity.class));
                isFinishDownload = false;
                SharePreferenceUtils.putBoolean(mContext, "key_finish_download", isFinishDownload);
                break;
            case FLAG_DOWNLOAD_ERROR:
                handleResult();
                nTitle = "更新出错";
                nMessage = "更新出错，请稍后再试";
                ToastUitls.makeSingleLineToast(mContext, nMessage);
                showNotification(nTitle, nMessage, new Intent(mContext, MainActivity.class));
                isFinishDownload = false;
                SharePreferenceUtils.putBoolean(mContext, "key_finish_download", isFinishDownload);
                // A null filename makes the update dialog reappear, keeping the forced or optional
                // choice, so the user can try again.
                if (fileNameString == null) {
                    if (isForceUpdate) {
                        showUpdateDialog(versionName, features, true);
                    } else {
                        showUpdateDialog(versionName, features, false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The saved version info is cleared, and the service is stopped only for a user-started
     * download, so a silent download's service stays bound.
     */
    public void handleResult() {
        progressDialog.dismiss();
        SharePreferenceUtils.saveNewVersionInfo(mContext, null, null, null, false);
        if (updateService != null && isClickUpdate) {
            updateService.cancelNotification();
            unBindService();
        }
    }

    /**
     * The partial APK is deleted whether or not a service is bound. The network request is
     * cancelled and the service unbound and stopped only when one is bound.
     */
    public void cancelUpdate() {
        isClickUpdate = false;
        isFinishDownload = false;
        SharePreferenceUtils.putBoolean(mContext, "key_finish_download", isFinishDownload);
        FileUtils.deleteApkFile(FileUtils.getCacheApkPath(getApkFileName(versionName)));
        Intent intent = new Intent(mContext, AppUpdateService.class);
        if (isBinded) {
            updateHandle.cancel(true);
            Log.d("service", "unbind service");
            mContext.unbindService(updateServiceConnection);
            mContext.stopService(intent);
            updateService = null;
            isBinded = false;
        } else {
            Log.d("update", "not isBinded");
        }
    }

    /**
     * An APK that is already valid is installed right away. Otherwise a download starts only if
     * isNeedToDownloadApk allows it and there is a network; if not, a toast is shown.
     */
    public void handleInstallAndUpdate(String versionName, DialogInterface dialog) {
        if (checkApkCanBeInstall()) {
            ApkUtils.installApp(mContext, FileUtils.getCacheApkPath(getApkFileName(versionName)));
        } else if(isNeedToDownloadApk()){
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                bindUpdateService();
            } else {
                ToastUitls.makeSingleLineToast(mContext, "网络不给力");
            }
        }
    }
}
