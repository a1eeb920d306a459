/*
 * Runnable wrapper around the activity's reflushDB, so the database refresh can be queued on a
 * handler or executor.
 */
package standard.com.mediapad.ui;

/**
* 刷新数据库
*
*/
class MediaKitActivity$14 implements Runnable {
    final MediaKitActivity activity;

    MediaKitActivity$14(MediaKitActivity mediaKitActivity) {
        this.activity = mediaKitActivity;
    }

    @Override
    public void run() {
        activity.reflushDB();
    }
}
