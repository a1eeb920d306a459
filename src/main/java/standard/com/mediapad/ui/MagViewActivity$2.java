/*
 * Page-change listener that keeps the activity's page state, title, thumbnail strip and statistics
 * in step with the selected page. onPageSelected stores the new page in the activity and in
 * AppConfig.currentPageIndex, moves the thumbnail highlight and arrow, scrolls the strip, reports
 * a page view and sets the story range on the pager. Once scrolling settles,
 * onPageScrollStateChanged uses pageSelectedChanged and the lastChangePageIndex/changePageIndex
 * pair to refresh the shown page at most once per selection.
 */
package standard.com.mediapad.ui;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import standard.com.mediapad.R;

import com.belvilio.effect.bean.Content;
import com.belvilio.effectX.statistics.StatisticsReporter;

import java.util.ArrayList;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.AppVersion;
import standard.com.mediapad.VersionType;
import standard.com.mediapad.adapter.DetailPagerAdapter;
import standard.com.mediapad.utils.AppUtils;
import standard.com.mediapad.utils.DensityUtil;
import standard.com.mediapad.utils.MyLog;
import standard.com.mediapad.view.CustomThumbListView;

class MagViewActivity$2
  implements ViewPager.OnPageChangeListener
{
  final MagViewActivity this$0;
  /**
   * Set by each selection and cleared after the idle handler refreshes, so a refresh only follows
   * a real selection.
   */
  boolean pageSelectedChanged;
  /**
   * Forces the first selection to open its album even when the album index did not change.
   */
  private boolean isFirstChange;

  MagViewActivity$2(MagViewActivity activity)
  {
    this$0 = activity;
    pageSelectedChanged = false;
    isFirstChange = true;
  }

  @Override
  public void onPageScrollStateChanged(int state)
  {
    switch (state)
    {
    // scrolling has come to rest
    case 0:
      // Copying lastChangePageIndex into changePageIndex afterwards makes later idle states see
      // equal values and skip refreshing the same page again.
      if (pageSelectedChanged && this$0.lastChangePageIndex != this$0.changePageIndex)
      {
        MyLog.e("onPageScrollStateChanged " + this$0.viewPager.getCurrentItem());
        if (this$0.viewPager != null && this$0.pagerAdapter != null)
          DetailPagerAdapter.refreshPage(this$0.pagerAdapter.currentView, this$0.viewPager.getCurrentItem());
        pageSelectedChanged = false;
        this$0.changePageIndex = this$0.lastChangePageIndex;
      }
      // Runs on every idle state, refresh or not, so the saved last read page always follows the
      // pager.
      if (this$0.viewPager != null)
        AppUtils.updateLastReadPage(((Content) this$0.list.get(this$0.currentPage)).getMagazine(), this$0.viewPager.getCurrentItem());
      break;
    default:
      break;
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public void onPageSelected(int currentPage)
  {
    try
    {
      pageSelectedChanged = true;
      MyLog.e("onPageSelected " + currentPage);
      // Returning here leaves the whole method, so the omnibus and story updates below are skipped
      // too.
      if (this$0.list == null)
        return;
      Content content = (Content) this$0.list.get(currentPage);
      int pageNumber = currentPage + 1;
      String pageNumberText;
      // Pads to two digits: index 4 gives "05", index 11 gives "12".
      if (pageNumber < 10)
        pageNumberText = "0" + pageNumber;
      else
        pageNumberText = "" + pageNumber;
      // With title "Name" on page 5 of 20 this reads "Name(05/20)", and the span colours only
      // characters 5 to 7, the padded number.
      SpannableStringBuilder builder = new SpannableStringBuilder(content.getTitle() + "(" + pageNumberText + "/" + this$0.list.size() + ")");
      builder.setSpan(new ForegroundColorSpan(Color.rgb(0, 153, 220)), (content.getTitle() + "(").length(), (content.getTitle() + "(" + pageNumberText).length(), 33);
      this$0.pageTitle.setText(builder);
      // The magazine is read through currentPage before it is replaced below; a non-empty magazine
      // title is wrapped in fixed characters after the content title.
      if ((((Content) this$0.list.get(this$0.currentPage)).getMagazine().title != null) && (!"".equals(((Content) this$0.list.get(this$0.currentPage)).getMagazine().title)))
        this$0.shareKit.getStutsBean().setContent(content.getTitle() + "\uff08\u300a" + ((Content) this$0.list.get(this$0.currentPage)).getMagazine().title + "\u300b\u5b89\u5353Pad\uff09");
      else
        this$0.shareKit.getStutsBean().setContent(content.getTitle());
      // oldPage must take currentPage before it changes. changePageIndex is seeded only while
      // negative, so on the first selection it equals lastChangePageIndex and the idle handler
      // does not refresh.
      this$0.oldPage = this$0.currentPage;
      this$0.currentPage = currentPage;
      this$0.lastChangePageIndex = this$0.currentPage;
      if (this$0.changePageIndex < 0)
        this$0.changePageIndex = this$0.currentPage;
      // The old album index and arrow come from AppConfig.currentPageIndex before it is
      // overwritten just below.
      int oldAlbumIndex = (Integer) AppConfig.pageAlbumIndex.get(AppConfig.currentPageIndex);
      ((View) AppConfig.pageThumbViews.get(AppConfig.currentPageIndex)).findViewById(R.id.thumbArrowView).setVisibility(View.INVISIBLE);
      int newAlbumIndex = (Integer) AppConfig.pageAlbumIndex.get(currentPage);
      AppConfig.currentPageIndex = currentPage;
      // An exception here is ignored so the album highlight steps still run.
      try
      {
        ((CustomThumbListView) this$0.thumbLayout.getChildAt(AppConfig.currentPageIndex)).setHighlighted(false);
      }
      catch (Exception e)
      {
      }
      ((CustomThumbListView) this$0.thumbLayout.getChildAt(oldAlbumIndex)).setHighlighted(false);
      ((CustomThumbListView) this$0.thumbLayout.getChildAt(newAlbumIndex)).setHighlighted(true);
      ((View) AppConfig.pageThumbViews.get(AppConfig.currentPageIndex)).findViewById(R.id.thumbArrowView).setVisibility(View.VISIBLE);
      if ((oldAlbumIndex != newAlbumIndex) || (isFirstChange))
      {
        ((CustomThumbListView) this$0.thumbLayout.getChildAt(newAlbumIndex)).openAlbum(false);
        isFirstChange = false;
      }
      // When type_orientation is 2, the first page gets the hove previous image, the last page the
      // hove next image, other pages the plain pair.
      if (this$0.type_orientation == 2)
      {
        if (currentPage == 0)
        {
          this$0.pagePrev.setImageResource(R.drawable.detail_page_prev_hove);
          this$0.pageNext.setImageResource(R.drawable.detail_page_next);
        }
        else if (currentPage == this$0.size - 1)
        {
          this$0.pagePrev.setImageResource(R.drawable.detail_page_prev);
          this$0.pageNext.setImageResource(R.drawable.detail_page_next_hove);
        }
        else
        {
          this$0.pagePrev.setImageResource(R.drawable.detail_page_prev);
          this$0.pageNext.setImageResource(R.drawable.detail_page_next);
        }
      }
      // A selection caused by a thumbnail click skips the strip scroll once and clears
      // isFromClick.
      if (!this$0.isFromClick)
      {
        // scroll the thumbnail strip so that the current thumb sits near the middle
        int scrollX = 0;
        int lastAlbumIndex = -1;
        // Adds thumbWidth per visible thumb up to and including the current page, plus a scaled
        // gap whenever the album index changes. With thumbWidth 100, a gap of 20, pages 0-2 in
        // album 0 and 3-6 in album 1, page 6 gives 20+300+20+400 = 740.
        for (int index = 0; index < AppConfig.currentPageIndex + 1; index++)
          if (((View) AppConfig.pageThumbViews.get(Integer.valueOf(index))).getVisibility() == View.VISIBLE)
          {
            scrollX += this$0.thumbWidth;
            if (lastAlbumIndex != ((Integer) AppConfig.pageAlbumIndex.get(Integer.valueOf(index))).intValue())
            {
              lastAlbumIndex = (Integer) AppConfig.pageAlbumIndex.get(index);
              scrollX = DensityUtil.tranSize(20, this$0.rate) + scrollX;
            }
          }
        // Continuing with screenMidWidth 400: 740 exceeds 450, so the strip scrolls to 740-400-50
        // = 290; sums up to 450 stay at 0.
        if (scrollX > this$0.screenMidWidth + this$0.thumbWidth / 2)
          this$0.thumbList.scrollTo(scrollX - this$0.screenMidWidth - this$0.thumbWidth / 2, 0);
        else
          this$0.thumbList.scrollTo(0, 0);
      }
      else
      {
        this$0.isFromClick = false;
      }
      if (AppVersion.getVersionType() == VersionType.VERSION_TYPE_300)
        StatisticsReporter.onPageViewV300(((Content) this$0.list.get(this$0.currentPage)).getMagazine().udid, ((Content) this$0.list.get(this$0.currentPage)).getMagazine().title, (String) AppConfig.albumNames.get(Integer.valueOf(newAlbumIndex)), content.getTitle(), currentPage + "");
      else
        StatisticsReporter.onPageView(((Content) this$0.list.get(this$0.currentPage)).getMagazine().udid, ((Content) this$0.list.get(this$0.currentPage)).getMagazine().title, (String) AppConfig.albumNames.get(Integer.valueOf(newAlbumIndex)), content.getTitle(), currentPage + "");
    }
    catch (Exception e)
    {
      // Failures above are only logged; the omnibus and story-range updates below still run.
      e.printStackTrace();
    }
    if (this$0.udidList != null)
    {
      if (this$0.udidList.contains(((Content) this$0.list.get(this$0.currentPage)).getUdid()))
        this$0.setBtnOmnibus(true);
      else
        this$0.setBtnOmnibus(false);
    }
    // On an empty story list or a non-numeric sortid storyEnd becomes -1; storyStart stays -1 only
    // if the first parse failed.
    ArrayList storyList = this$0.getStoryList(this$0.currentPage);
    int storyStart = -1;
    int storyEnd;
    try
    {
      storyStart = Integer.valueOf(((Content) storyList.get(0)).getSortid());
      storyEnd = Integer.valueOf(((Content) storyList.get(storyList.size() - 1)).getSortid());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      storyEnd = -1;
    }
    this$0.viewPager.setCurrentPage(this$0.currentPage);
    this$0.viewPager.setFirstPage(storyStart);
    this$0.viewPager.setLastPage(storyEnd);
  }
}
