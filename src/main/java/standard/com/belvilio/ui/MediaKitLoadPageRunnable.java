package standard.com.mediapad.ui;

import standard.com.mediapad.a.DetailPagerAdapter;

class MediaKitLoadPageRunnable implements Runnable {

    final MediaKitLoadTask task;

    MediaKitLoadPageRunnable(MediaKitLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DetailPagerAdapter.showPage(task.activity.pagerAdapter.pages, task.activity.currentPage);
    }
}
