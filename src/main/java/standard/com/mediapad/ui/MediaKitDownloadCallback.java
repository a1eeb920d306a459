/*
 * Download callback for the activity that acts only on completion and view-refresh events. Each of
 * these posts a runnable to the activity's handler, so the follow-up work runs on that handler's
 * thread. The waiting and status callbacks are left empty.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.utils.DownloadUtils;

class MediaKitDownloadCallback implements DownloadUtils.DownloadCallback {

    final MediaKitActivity activity;

    MediaKitDownloadCallback(MediaKitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleteMethod(int sortId) {
        activity.handler.post(new MediaKitDownloadCompleteRunnable(this));
    }

    @Override
    public void onReflushViewMethod(int sortId) {
        activity.handler.post(new MediaKitActivity$13(activity));
    }

    @Override
    public void onWaitingMethod(boolean flag) {

    }

    @Override
    public void onStatusNoStart(int magazineLocalStatus) {

    }

    @Override
    public void onStatusPause(int magazineLocalStatus) {

    }

    @Override
    public void onStatusDownloading(int magazineLocalStatus) {

    }

    @Override
    public void onStatusComplete(int magazineLocalStatus) {

    }
}
