/*
 * Runnable that invalidates the activity's thumb layout so it is redrawn, and skips the call while
 * the layout is still null.
 */
package standard.com.mediapad.ui;

/**
* 刷新选集
*
*/
class MediaKitActivity$13 implements Runnable {
    final MediaKitActivity activity ;

    MediaKitActivity$13(MediaKitActivity mediaKitActivity) {
        this.activity = mediaKitActivity;
    }

    @Override
    public void run() {
        if (activity.thumbLayout != null)
            activity.thumbLayout.invalidate();
    }
}
