/*
 * Cycles through a list of child views on a timer. onReset shows the first view at full size and
 * turns on cycling only when the list holds more than one view. startAnimation2 then schedules a
 * repeating task built with this view, and stopAnimation cancels it and restores the first view
 * with currentIndex back at 0. The Handler is bound to the thread that constructs the view, while
 * the Timer runs its task on its own thread.
 */
package com.belvilio.effectX.salmon.ViewsChangeWithAnimations;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.UIView;

import java.util.ArrayList;
import java.util.Timer;

public class ViewsChangeWithAnimations
  extends UIView
{
  public float interval;
  boolean running;
  private ItemAdapter timerTask;
  private Timer timer;
  /**
   * Stays false after a reset with zero or one view, so start and stop then do nothing beyond the
   * parent's work.
   */
  private boolean animating;
  AbsoluteLayout.LayoutParams baseLayoutParams;
  public ArrayList views;
  int currentIndex;
  
  @Override
  public final void startAnimation2()
  {
    super.startAnimation2();
    if (this.animating)
    {
      // The task and timer are created only when null, so a second start does not stack another
      // schedule. Stop nulls both so that the next start creates fresh ones.
      if (this.timerTask == null) {
        this.timerTask = new ItemAdapter(this, (byte) 0);
      }
      if (this.timer == null)
      {
        this.timer = new Timer();
        // Interval is in seconds and is multiplied before casting, so 2.7 gives 2700 ms.
        this.timer.schedule(this.timerTask, (long)(this.interval * 1000L), (long)(this.interval * 1000L));
      }
    }
  }
  
  @Override
  public final void stopAnimation()
  {
    super.stopAnimation();
    if (this.animating)
    {
      if (this.timerTask != null)
      {
        this.timerTask.cancel();
        this.timerTask = null;
      }
      if (this.timer != null)
      {
        this.timer.cancel();
        this.timer = null;
      }
      removeAllViews();
      addView((View)this.views.get(0), new AbsoluteLayout.LayoutParams(this.baseLayoutParams.width, this.baseLayoutParams.height, 0, 0));
      this.currentIndex = 0;
    }
  }
  
  @Override
  public final void onReset()
  {
    if ((this.views != null) && (this.views.size() > 0))
    {
      this.baseLayoutParams = ((AbsoluteLayout.LayoutParams)getLayoutParams());
      addView((View)this.views.get(0), new AbsoluteLayout.LayoutParams(this.baseLayoutParams.width, this.baseLayoutParams.height, 0, 0));
      // only cycle when there is more than one view
      if (this.views.size() > 1) {
        this.animating = true;
      }
    }
  }
  
  Handler handler;
  
  public ViewsChangeWithAnimations(Context context)
  {
    super(context);
    this.handler = new Handler();
  }
}
