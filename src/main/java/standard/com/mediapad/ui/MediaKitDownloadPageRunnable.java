/*
 * Handler-posted step of a download broadcast that refreshes every pager page. If the updated page
 * is the current item, it records that page as changePageIndex and shows it through
 * DetailPagerAdapter.showPage.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.adapter.DetailPagerAdapter;

class MediaKitDownloadPageRunnable implements Runnable {

    private final int sortId;
    final MediaKitDownloadReceiverRunnable runnable;

    MediaKitDownloadPageRunnable(MediaKitDownloadReceiverRunnable runnable, int sortId) {
        this.runnable = runnable;
        this.sortId = sortId;
    }

    @Override
    public void run() {
        runnable.receiver.activity.pagerAdapter.notifyDataSetChanged();
        // A neighbouring page is refreshed by the adapter but not shown.
        if (sortId == runnable.receiver.activity.viewPager.getCurrentItem()) {
            runnable.receiver.activity.changePageIndex = sortId;
            DetailPagerAdapter.showPage(runnable.receiver.activity.pagerAdapter.pageViews, sortId);
        }
    }
}
