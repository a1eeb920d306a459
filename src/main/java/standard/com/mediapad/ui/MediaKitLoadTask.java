/*
 * Reads a magazine's content list from the database in the background. Then, on the main thread,
 * it sizes thumbnails for the orientation, restores the last read page and builds the thumbnail
 * strip and pager adapter. It also fills in the page title, download progress and share text.
 * doInBackground writes activity.list and size, and onPostExecute reads them afterwards, an order
 * AsyncTask guarantees. The thumbnail scroll and the page display are both posted to run later,
 * not done inline.
 */
package standard.com.mediapad.ui;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.belvilio.effect.bean.Content;
import com.belvilio.effectX.statistics.StatisticsReporter;
import com.belvilio.mmutils.SyncLocks;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.adapter.DetailPagerAdapter;
import standard.com.mediapad.db.BookDao;
import standard.com.mediapad.utils.AppUtils;
import standard.com.mediapad.utils.DensityUtil;

class MediaKitLoadTask extends AsyncTask<Void, Void, Void> {

    final MediaKitActivity activity;

    MediaKitLoadTask(MediaKitActivity activity) {
        this.activity = activity;
    }

    protected Void doInBackground(Void... params) {

        if (activity.mag != null) {
            // The shared SyncLocks.DB_LOCK keeps this read from overlapping other database work
            // guarded by the same lock, such as the main handler's ContentStore load.
            synchronized (SyncLocks.DB_LOCK) {
                BookDao bookDao = new BookDao(true);
                activity.list = bookDao.getContents(activity.mag);
                bookDao.close();
            }
            // When mag is null, list and size keep whatever values they already had.
            activity.size = activity.list.size();
        }
        return null;
    }

    protected void onPostExecute(Void result) {

        // 处理缩略图
        if (activity.type_orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.thumbWidth = DensityUtil.tranSize(154, activity.rate);
            activity.screenMidWidth = DensityUtil.tranSize(640, activity.rate);
        } else if (activity.type_orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.thumbWidth = DensityUtil.tranSize(127, activity.rate);
            activity.screenMidWidth = DensityUtil.tranSize(400, activity.rate);
        }
        activity.currentPage = AppUtils.getLastReadPage(activity.mag);

        // A saved page past the end falls back to the first page; e.g. page 12 in a 10-item list
        // becomes 0.
        if (activity.list != null && activity.currentPage >= activity.list.size()) {
            activity.currentPage = 0;
        }
        // Published to AppConfig because MediaKitClickRunnable adds its click count to this index.
        AppConfig.currentPageIndex = activity.currentPage;

        try {
            // A failure while building thumbnails is only logged, so the pager setup below still
            // runs.
            activity.addThumbLayout();// 添加thumb;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted so the scroll runs later on the thumbList queue, after addThumbLayout has added
        // its views.
        activity.thumbList.post(new MediaKitLoadThumbRunnable(this));

        // With no contents, the pager, title, progress and share text are not set up.
        if (activity.list == null || activity.list.isEmpty()) {
            return;
        }

        activity.pagerAdapter = new DetailPagerAdapter(activity, activity.list, activity.viewPager, activity.rate);
        activity.viewPager.setAdapter(activity.pagerAdapter);
        // Passing false jumps to the restored page without a scroll animation.
        activity.viewPager.setCurrentItem(activity.currentPage, false);
        Content content;
        // Resuming past page 0 reports no page view here; only the page-0 branch calls
        // StatisticsReporter.
        if (activity.currentPage > 0 && activity.currentPage < activity.list.size()) {
            content = (Content) activity.list.get(activity.currentPage);
            activity.lastChangePageIndex = activity.currentPage;
            // Set only while still negative, so a value already recorded, for example by a
            // download broadcast, is kept.
            if (activity.changePageIndex < 0) {
                activity.changePageIndex = activity.currentPage;
            }
            if (activity.viewPager != null && activity.pagerAdapter != null) {
                activity.handler.postDelayed(new MediaKitLoadPageRunnable(this), 50);
            }
        } else {
            content = (Content) activity.list.get(0);
            StatisticsReporter.onPageView(activity.mag.udid, activity.mag.title, // 杂志id，名称
                    (String) AppConfig.pageIds.get(0),// 页面id
                    content.getTitle(), // 页面名称
                    "");
            activity.lastChangePageIndex = 0;
            if (activity.changePageIndex < 0) {
                activity.changePageIndex = 0;
            }
            if (activity.viewPager != null && activity.pagerAdapter != null) {
                activity.handler.postDelayed(new MediaKitLoadFirstPageRunnable(this), 50);
            }
        }

        // set title
        int i = activity.currentPage + 1;
        String iStr;
        if (i < 10) {
            iStr = "0" + i;
        } else {
            iStr = "" + i;
        }
        String titleStr = content.getTitle() + "(" + iStr + "/" + activity.list.size() + ")";

        SpannableStringBuilder sBuilder = new SpannableStringBuilder(titleStr);
        ForegroundColorSpan fSpan = new ForegroundColorSpan(Color.rgb(0, 153, 220)); // #0099dc
        // The colour span covers only the page number, from just after the opening bracket up to
        // the slash; e.g. in Abc(05/12) it covers characters 4 to 6.
        sBuilder.setSpan(fSpan, (content.getTitle() + "(").length(), (content.getTitle() + "(" + iStr)
                .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.pageTitle.setText(sBuilder);

        // set download progress
        if (activity.mag.downloadProgress != 100) {
            activity.downloadProgress.setText("(" + activity.mag.downloadProgress + "%)");
        } else {
            activity.downloadProgress.setText("");
        }

        // share
        if (activity.mag.title != null && !"".equals(activity.mag.title)) {
            String sharetext = content.getTitle() + "" + activity.mag.title + "";
            activity.shareKit.getStutsBean().setShareText(sharetext);
        } else {
            activity.shareKit.getStutsBean().setShareText(content.getTitle());
        }

    }
}
