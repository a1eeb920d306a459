/*
 * Debounce for repeated page-turn clicks: it keeps the click count from creation, and if
 * currentClicks is unchanged when it runs, moves the pager that many pages from
 * AppConfig.currentPageIndex and resets the count. Three clicks from page 4 land on page 7.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.utils.MyLog;

class MagViewActivity$MyRunnable
  implements Runnable
{
  final MagViewActivity this$0;
  int formerClicks;

  public MagViewActivity$MyRunnable(MagViewActivity activity, int formerClicks)
  {
    this$0 = activity;
    this.formerClicks = formerClicks;
  }

  @Override
  public void run()
  {
    MyLog.i("currentClicks: " + this$0.currentClicks + "  formerClicks: " + formerClicks);
    if (this$0.currentClicks == formerClicks)
    {
      this$0.viewPager.setCurrentItem(AppConfig.currentPageIndex + this$0.currentClicks, true);
      this$0.currentClicks = 0;
    }
  }
}
