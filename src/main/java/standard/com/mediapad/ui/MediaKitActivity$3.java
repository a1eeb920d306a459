/*
 * Page-change listener for the detail pager. On selection it retitles the page with a coloured
 * counter, sets the share text and records page indexes. It also moves the thumb arrow and album
 * highlight, opens the new album when the album changes, and updates the previous and next images
 * in orientation 2. It then recentres the thumb strip unless the change came from a thumb click,
 * and reports a page view. When scrolling goes idle, it shows a changed page through
 * DetailPagerAdapter and saves the last read page.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.belvilio.effect.bean.Content;
import com.belvilio.effectX.statistics.StatisticsReporter;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.adapter.DetailPagerAdapter;
import standard.com.mediapad.utils.AppUtils;
import standard.com.mediapad.utils.DensityUtil;
import standard.com.mediapad.utils.MyLog;
import standard.com.mediapad.view.CustomThumbListView;

class MediaKitActivity$3 implements ViewPager.OnPageChangeListener {
  final MediaKitActivity activity;
   /**
    * Set by onPageSelected and cleared once the idle state has shown the new page.
    */
   boolean pageSelectedChanged;
   /**
    * Makes the first selection open its album even when the album index did not change.
    */
   private boolean isFirstChange;
  
   MediaKitActivity$3(MediaKitActivity mediaKitActivity) {
      activity = mediaKitActivity;
      pageSelectedChanged = false;
      isFirstChange = true;
   }
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
        // State 0 is ViewPager's idle state, reached when a drag or settle ends.
        case 0:
            // showPage runs when a selection happened and the page differs from changePageIndex,
            // so an unchanged page is not shown twice.
            if (pageSelectedChanged && activity.lastChangePageIndex != activity.changePageIndex) {
                MyLog.e("onPageScrollStateChanged " + activity.viewPager.getCurrentItem());
                if (activity.viewPager != null && activity.pagerAdapter != null) {
                    DetailPagerAdapter.showPage(activity.pagerAdapter.pageViews,activity.viewPager.getCurrentItem());
                }
                pageSelectedChanged = false;
                // changePageIndex now holds the shown page, so a later idle with no new page skips
                // showPage.
                activity.changePageIndex = activity.lastChangePageIndex;
            }
            if (activity.viewPager != null) {
                // The last read page is saved at every idle, whether or not the page changed.
                AppUtils.updateLastReadPage(activity.mag, activity.viewPager.getCurrentItem());
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        pageSelectedChanged = true;
        MyLog.e("onPageSelected " + position);
        if (activity.list != null) {
            Content con = (Content) activity.list.get(position);
            int tempIndex = position + 1;
            // The index is padded to two digits: page 4 of 12 gives "Title(04/12)".
            String index = tempIndex < 10 ? "0" + tempIndex : "" + tempIndex;
            SpannableStringBuilder ss = new SpannableStringBuilder(con.getTitle() + "(" + index
                    + "/" + activity.list.size() + ")");
            // Only the index digits are coloured. The span runs from after "Title(" to after the
            // index, for example characters 6 to 8 of "Title(04/12)".
            ss.setSpan(new ForegroundColorSpan(Color.rgb(0, 153, 220)), (con.getTitle() + "(")
                    .length(), (con.getTitle() + "(" + index).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.pageTitle.setText(ss);
            if (activity.mag.title != null && !"".equals(activity.mag.title)) {
                activity.shareKit.getStutsBean().setShareText(con.getTitle() + "（《" + activity.mag.title + "》安卓Pad）");
            } else {
                activity.shareKit.getStutsBean().setShareText(con.getTitle());
            }
            activity.oldPage = activity.currentPage;
            activity.currentPage = position;
            activity.lastChangePageIndex = activity.currentPage;
            if (activity.changePageIndex < 0) {
                activity.changePageIndex = activity.currentPage;
            }
            // Looked up from the old currentPageIndex before it is overwritten below.
            int index2 = (Integer) AppConfig.thumbAlbumIndexes.get(AppConfig.currentPageIndex);
            ((View) AppConfig.thumbViews.get(AppConfig.currentPageIndex)).findViewById(R.id.thumbArrowView)
                    .setVisibility(View.INVISIBLE);
            // index3 is the new page's album; comparing it with index2 tells whether the selection
            // crossed albums.
            int index3 = (Integer) AppConfig.thumbAlbumIndexes.get(position);
            AppConfig.currentPageIndex = position;
            // Errors here are swallowed. currentPageIndex is a page index, not a group index, so
            // it may not match an existing child.
            try {
                ((CustomThumbListView) activity.thumbLayout.getChildAt(AppConfig.currentPageIndex)).setHighlighted(false);
            } catch (Exception e) {
            }
            ((CustomThumbListView) activity.thumbLayout.getChildAt(index2)).setHighlighted(false);
            ((CustomThumbListView) activity.thumbLayout.getChildAt(index3)).setHighlighted(true);
            ((View) AppConfig.thumbViews.get(AppConfig.currentPageIndex)).findViewById(R.id.thumbArrowView).setVisibility(
                    View.VISIBLE);
            // Example: moving from page 3 to page 4 in the same album skips openAlbum, except on
            // the first selection.
            if (index2 != index3 || isFirstChange) {
                ((CustomThumbListView) activity.thumbLayout.getChildAt(index3)).openAlbum(false);
                isFirstChange = false;
            }
            // At the first or last page, the matching arrow takes its hove image; with a single
            // page, the first-page case wins.
            if (activity.type_orientation == 2) {
                if (position == 0) {
                    activity.pagePrev.setImageResource(R.drawable.detail_page_prev_hove);
                    activity.pageNext.setImageResource(R.drawable.detail_page_next);
                } else if (position == activity.size - 1) {
                    activity.pagePrev.setImageResource(R.drawable.detail_page_prev);
                    activity.pageNext.setImageResource(R.drawable.detail_page_next_hove);
                } else {
                    activity.pagePrev.setImageResource(R.drawable.detail_page_prev);
                    activity.pageNext.setImageResource(R.drawable.detail_page_next);
                }
            }
            if (!activity.isFromClick) {
                // scroll the thumb strip so the selected thumb sits in the middle
                int positionWidth = 0, lastGroup = -1;
                // Walks thumbs 0 through the new page, adding thumbWidth for each visible thumb
                // plus a 20-unit margin, scaled by rate, whenever the album index changes.
                for (int i = 0; i < AppConfig.currentPageIndex + 1; i++) {
                    if (((View) AppConfig.thumbViews.get(i)).getVisibility() == View.VISIBLE) {
                        positionWidth += activity.thumbWidth;
                        int group = (Integer) AppConfig.thumbAlbumIndexes.get(i);
                        if (lastGroup != group) {
                            int margin = DensityUtil.tranSize(20, activity.rate);
                            positionWidth += margin;
                            lastGroup = group;
                        }
                    }

                }
                // Example: with thumbWidth 100, screenMidWidth 400 and positionWidth 700, the
                // strip scrolls to 700 - 400 - 50 = 250; at 450 or less it stays at 0.
                if (positionWidth > activity.screenMidWidth + activity.thumbWidth / 2) {
                    activity.thumbList.scrollTo(positionWidth - activity.screenMidWidth - activity.thumbWidth / 2, 0);
                } else {
                    activity.thumbList.scrollTo(0, 0);
                }
            } else {
                // A click-driven selection skips recentring once and clears the flag for the next
                // selection.
                activity.isFromClick = false;
            }
            // The album title comes from albumTitles at the new album index, and the page number
            // is sent as a string counted from 0.
            StatisticsReporter.onPageView(activity.mag.udid, activity.mag.title,
                    (String) AppConfig.albumTitles.get(index3), con.getTitle(), position + "");
        }
    }
}
