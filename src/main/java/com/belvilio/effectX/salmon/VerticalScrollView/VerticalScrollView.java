/*
 * On reset, stacks the views list in a vertical LinearLayout inside a ScrollView that reuses this
 * view's own layout params. The scroll view's touches then go to a listener holding a gesture
 * detector, which is built on a SwipeDetector sized to that width and height. Starting and
 * stopping animation only defer to the parent.
 */
package com.belvilio.effectX.salmon.VerticalScrollView;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.belvilio.effectX.salmon.gesture.SwipeDetector;
import com.belvilio.effectX.salmon.views.UIView;

import java.util.ArrayList;

public class VerticalScrollView
  extends UIView
{
  public ArrayList views;
  
  @Override
  public final void startAnimation2()
  {
    super.startAnimation2();
  }
  
  @Override
  public final void stopAnimation()
  {
    super.stopAnimation();
  }
  
  @Override
  public final void onReset()
  {
    // A null or empty list returns before removal, so any children built by an earlier reset stay
    // in place.
    if ((this.views == null) || (this.views.isEmpty())) {
      return;
    }
    if (getChildCount() > 0) {
      removeAllViews();
    }
    AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams)getLayoutParams();
    ScrollView scrollView = new ScrollView(this.context);
    scrollView.setLayoutParams(layoutParams);
    addView(scrollView);
    scrollView.setFadingEdgeLength(0);
    LinearLayout linearLayout = new LinearLayout(this.context);
    linearLayout.setOrientation(LinearLayout.VERTICAL);
    for (int i = 0; i < this.views.size(); i++)
    {
      View view = (View)this.views.get(i);
      // Null entries are skipped. A view that already has a parent would make addView throw, so a
      // list reused across resets needs its views detached first.
      if (view != null) {
        linearLayout.addView(view);
      }
    }
    scrollView.addView(linearLayout);
    SwipeDetector swipeDetector = new SwipeDetector(this.context, scrollView, layoutParams.width, layoutParams.height);
    GestureDetector gestureDetector = new GestureDetector(swipeDetector);
    scrollView.setOnTouchListener(new ItemAdapter(this, gestureDetector, scrollView));
  }
  
  public VerticalScrollView(Context context)
  {
    super(context);
  }
}
