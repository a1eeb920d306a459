/*
 * Runnable that moves the activity's viewPager forward by the collected click count, unless
 * currentClicks changed after this runnable was created.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.utils.MyLog;

class MediaKitClickRunnable implements Runnable{
    
    final MediaKitActivity activity;
    
    int formerClicks;
    
    public MediaKitClickRunnable(MediaKitActivity mediaKitActivity,int formerClicks)
    {
        activity = mediaKitActivity;
        this.formerClicks = formerClicks;
    }

    @Override
    public void run()
    {
        MyLog.i("currentClicks: "+activity.currentClicks+"  formerClicks: "+formerClicks);
        // The jump runs only when currentClicks still equals the count captured at creation; e.g.
        // currentPageIndex 4 and 3 clicks scrolls smoothly to item 7, then the count resets to 0
        // for the next burst.
        if(activity.currentClicks == formerClicks)
        {
            activity.viewPager.setCurrentItem(AppConfig.currentPageIndex + activity.currentClicks, true);
            activity.currentClicks = 0;
        }       
    }

}
