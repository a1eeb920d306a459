/*
 * Shows pager page 0 through DetailPagerAdapter.showPage; the load task posts it 50 ms after
 * setting the adapter.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.adapter.DetailPagerAdapter;

class MediaKitLoadFirstPageRunnable implements Runnable {

    final MediaKitLoadTask task;

    MediaKitLoadFirstPageRunnable(MediaKitLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DetailPagerAdapter.showPage(task.activity.pagerAdapter.pageViews, 0);
    }
}
