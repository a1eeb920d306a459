/*
 * Runnable posted to the activity's handler once a downloaded magazine has been matched to an
 * index in AppConfig.magazines. In mode 0 the list adapter updates just that position. In mode 1
 * the pager adapter refreshes its progress display as a whole.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.adapter.MagazinePagerAdapter;

class BelvilioAct$DownloadReceiver$1$1
        implements Runnable {
    final BelvilioAct$DownloadReceiver$1 parent;
    private final int position;

    BelvilioAct$DownloadReceiver$1$1(BelvilioAct$DownloadReceiver$1 task, int i) {
        parent = task;
        position = i;
    }

    @Override
    public void run() {
        if (parent.receiver.activity.adapter != null && parent.receiver.activity.mode == 0)
            parent.receiver.activity.adapter.updateItem(position);
        if (parent.receiver.activity.viewPagerAdapter != null && parent.receiver.activity.mode == 1) {
            MagazinePagerAdapter pagerAdapter = parent.receiver.activity.viewPagerAdapter;
            int nPos = position;
            pagerAdapter.updateProgress();
        }
    }
}
