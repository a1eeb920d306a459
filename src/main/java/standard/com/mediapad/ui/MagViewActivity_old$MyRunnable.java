/*
 * Runs a delayed prev/next page jump, and applies the summed click offset only if no later click
 * has changed the activity's counter.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.AppGlobals;
import standard.com.mediapad.utils.MyLog;

class MagViewActivity_old$MyRunnable implements Runnable {
	
	final MagViewActivity_old activity;
	 
	int formerClicks;
	
	
	
	public MagViewActivity_old$MyRunnable(
			MagViewActivity_old magViewActivity, int formerClicks) {
		this.activity = magViewActivity;
		this.formerClicks = formerClicks;
	}
	@Override
	public void run() {
		MyLog.i("currentClicks: "+activity.currentClicks+"  formerClicks: "+formerClicks);
		// Example: two quick next clicks from index 3 both see the final count of 2, so the page
		// jumps once, to 5.
		if(activity.currentClicks == formerClicks){//点后未点击或点击事件不随处理
			activity.viewPager.setCurrentItem(AppGlobals.selectedIndex + activity.currentClicks,true);
			activity.currentClicks = 0;
		}
		
	}
}
