/*
 * Refresh callback passed to reflushDataFromWeb. On completion, it posts a runnable to the
 * activity's handler that reruns the load task. On a view refresh, it sends what 0 to
 * handler_for_callback, matching the main handler's first-load message. Start and network-error
 * events are ignored.
 */
package standard.com.mediapad.ui;

import android.os.Message;

import standard.com.mediapad.utils.AppUtils;

class MediaKitMainHandlerCallback implements AppUtils.CommonCallback {

    final MediaKitActivity.MainHandler mainHandler;

    MediaKitMainHandlerCallback(MediaKitActivity.MainHandler mainHandler) {
        this.mainHandler = mainHandler;
    }

    @Override
    public void onStartMethod() {
    }

    @Override
    public void onCompleteMethod() {
        mainHandler.activity.handler.post(new MediaKitMainHandlerRunnable(this));
    }

    @Override
    public void onReflushViewMethod() {
        Message m = mainHandler.activity.handler_for_callback.obtainMessage();
        m.what = 0;
        m.sendToTarget();
    }

    @Override
    public void onNetworkErrorMethod() {
    }
}
