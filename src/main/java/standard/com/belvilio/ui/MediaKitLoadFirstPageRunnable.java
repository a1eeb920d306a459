package standard.com.mediapad.ui;

import standard.com.mediapad.a.DetailPagerAdapter;

class MediaKitLoadFirstPageRunnable implements Runnable {

    final MediaKitLoadTask task;

    MediaKitLoadFirstPageRunnable(MediaKitLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DetailPagerAdapter.showPage(task.activity.pagerAdapter.pages, 0);
    }
}
