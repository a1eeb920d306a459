/*
 * Shows the activity's currentPage through DetailPagerAdapter.showPage; the load task posts it 50
 * ms after setting the adapter when resuming past page 0.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.adapter.DetailPagerAdapter;

class MediaKitLoadPageRunnable implements Runnable {

    final MediaKitLoadTask task;

    MediaKitLoadPageRunnable(MediaKitLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DetailPagerAdapter.showPage(task.activity.pagerAdapter.pageViews, task.activity.currentPage);
    }
}
