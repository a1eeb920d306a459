package standard.com.mediapad.ui;

/** The magazine's download is prepared (or it was already there): its pages are loaded into the reader. */
class MediaKitDownloadCompleteRunnable implements Runnable {

    final MediaKitDownloadCallback callback;

    MediaKitDownloadCompleteRunnable(MediaKitDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Loads with the callback's activity; each run starts a new load task.
        new MediaKitLoadTask(callback.activity).execute();
    }
}
