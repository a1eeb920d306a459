/*
 * Album listener for the thumb strip. Open and close events are logged, and an opened album has
 * its first thumb's progress indicators hidden half a second later. A thumb click jumps the pager
 * to that page.
 */
package standard.com.mediapad.ui;

import android.view.View;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.adapter.DetailPagerAdapter;
import standard.com.mediapad.view.AlbumListener;

class MediaKitActivity$12 implements AlbumListener {
  final MediaKitActivity activity;
  
   MediaKitActivity$12(MediaKitActivity mediaKitActivity) {
      activity = mediaKitActivity;
   }
  @Override
  public void AlbumClosed(int albumIndex, View view)
  {
    activity.showMessage("AlbumClosed");
  }
  
  @Override
  public void AlbumOpened(int albumIndex, View view)
  {
    activity.showMessage("AlbumOpened");
    activity.handler.postDelayed(new MediaKitActivity$12$1(this,view), 500L);
  }
  
  @Override
  public void ThumbItemClicked(int albumIndex, int position, View view)
  {
    activity.showMessage("onClick:" + position);
    // Clicking the page that is already shown does nothing.
    if (AppConfig.currentPageIndex != position)
    {
      // isFromClick tells the page-change listener to skip recentring the thumb strip for this one
      // selection, and setCurrentItem without smooth scrolling jumps there directly.
      activity.isFromClick = true;
      activity.viewPager.setCurrentItem(position, false);
      activity.changePageIndex = activity.viewPager.getCurrentItem();
      if (activity.viewPager != null)
      {
        if (activity.pagerAdapter == null)
          return;
        DetailPagerAdapter.showPage(activity.pagerAdapter.pageViews, activity.viewPager.getCurrentItem());
      }
    }
  }
}
