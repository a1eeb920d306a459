/*
 * Processes one download broadcast by turning its counts into a percentage and reporting it for
 * the carried Content. It asks the adapter to update that page and, when the page is within one
 * position of the current item, posts a redraw to the handler.
 */
package standard.com.mediapad.ui;

import android.content.Intent;

import com.belvilio.effect.bean.Content;

class MediaKitDownloadReceiverRunnable implements Runnable {

    final MediaKitDownloadReceiver receiver;
    private final Intent intent;

    MediaKitDownloadReceiverRunnable(MediaKitDownloadReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    public void run() {

        int errors = intent.getIntExtra("download_errors", 0);// 下载失败
        int total = intent.getIntExtra("total", 1);
        int finished = intent.getIntExtra("finished", 0);
        // Percent finished minus percent failed, each truncated; e.g. total 20, finished 15,
        // errors 2 gives 75 - 10 = 65, and a missing total defaults to 1.
        int progress = (int) (100 * ((float) (finished)) / total) - (int) (100 * ((float) (errors)) / total);

        Content entity = intent.getParcelableExtra("entity");
        if (entity != null) {
            entity.status = 1;
            receiver.activity.changeProgress(entity, progress);
            if (receiver.activity.pagerAdapter == null || receiver.activity.viewPager == null) {
                return;
            }

            int sortId;
            try {
                // An unparsable sortid becomes -1, which still reaches updatePage but fails the
                // window test below.
                sortId = Integer.valueOf(entity.getSortid());
            } catch (Exception e) {
                e.printStackTrace();
                sortId = -1;
            }

            receiver.activity.pagerAdapter.updatePage(sortId);
            // Window check: with current item 5, only sortIds 4, 5 and 6 pass.
            if (sortId >= 0 && sortId < (receiver.activity.viewPager.getCurrentItem() + 2)
                    && sortId > (receiver.activity.viewPager.getCurrentItem() - 2)) {
                receiver.activity.handler.post(new MediaKitDownloadPageRunnable(this, sortId));
            }
        }
    }
}
