/*
 * Refresh step posted to the activity's handler after a download update: it tells the adapter its
 * data changed and, when the updated position is the page now shown, stores it in changePageIndex
 * and redraws that page.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.adapter.DetailPagerAdapter;

class MagViewActivity$DownloadReceiver$1$1
  implements Runnable
{
  final MagViewActivity$DownloadReceiver$1 this$2;
  private final int val$position_final;

  MagViewActivity$DownloadReceiver$1$1(MagViewActivity$DownloadReceiver$1 progressTask, int position)
  {
    this$2 = progressTask;
    val$position_final = position;
  }

  @Override
  public void run()
  {
    this$2.this$1.this$0.pagerAdapter.notifyDataSetChanged();
    if (val$position_final == this$2.this$1.this$0.viewPager.getCurrentItem())
    {
      this$2.this$1.this$0.changePageIndex = val$position_final;
      DetailPagerAdapter.refreshPage(this$2.this$1.this$0.pagerAdapter.currentView, val$position_final);
    }
  }
}
