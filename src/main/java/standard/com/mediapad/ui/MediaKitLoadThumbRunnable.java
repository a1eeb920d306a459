/*
 * Scrolls the thumbnail strip horizontally to AppConfig.thumbScrollRatio times thumbWidth,
 * truncated to int; e.g. ratio 3 with width 154 gives x 462.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.AppConfig;

class MediaKitLoadThumbRunnable implements Runnable {

    final MediaKitLoadTask task;

    MediaKitLoadThumbRunnable(MediaKitLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.thumbList.scrollTo((int) (AppConfig.thumbScrollRatio * task.activity.thumbWidth), 0);
    }
}
