/*
 * Starts a new MediaKitLoadTask, so the content list, pager and title are rebuilt once a web
 * refresh completes.
 */
package standard.com.mediapad.ui;

class MediaKitMainHandlerRunnable implements Runnable {

    final MediaKitMainHandlerCallback callback;

    MediaKitMainHandlerRunnable(MediaKitMainHandlerCallback callback) {
        this.callback = callback;
    }

    public void run() {
        new MediaKitLoadTask(callback.mainHandler.activity).execute();
    }
}
