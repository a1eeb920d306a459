/*
 * A HorizontalScrollView that reports its horizontal scroll offset to a ScrollListener and
 * negotiates touch ownership with its ancestors. On ACTION_DOWN, and on the first move after the
 * origin was cleared, it walks up the parent chain asking ScrollView ancestors and the first
 * ViewPager not to intercept. During moves it measures the angle of the drag from the recorded
 * origin. A steep drag releases ScrollView ancestors, and a horizontal drag past an edge of the
 * content releases the ViewPager so it can page. downX and downY carry the origin across events,
 * with -1 meaning none is recorded.
 */
package com.belvilio.effect.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import com.belvilio.effect.listener.ScrollListener;
import com.belvilio.mmutils.Logger;

public class MyHorizontalScrollView extends HorizontalScrollView {

	/**
	 * Receives the new horizontal offset on each scroll change; while null, no one is notified.
	 */
	private ScrollListener scrollListener = null; 
	/**
	 * Gesture origin in screen coordinates; -1 in both means no origin, so the next ACTION_MOVE
	 * takes its own point as the origin.
	 */
	int downX = -1;
    int downY = -1;
    /**
     * Screen coordinates of the latest ACTION_MOVE, compared with the origin to get direction and
     * distance.
     */
    int rawX;
    int rawY;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public final void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public  boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
    
    @Override 
    protected void onScrollChanged(int x, int y, int l, int t) { 
    	super.onScrollChanged(x, y, l, t); 
        if(null != scrollListener) { 
        	scrollListener.onScroll(x);
        }
    } 
    
    
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // vv is the cursor for each walk up the parent chain; a walk ends at the first parent that
        // is not a ViewGroup, or at the root.
        View vv = MyHorizontalScrollView.this;

        switch(ev.getAction())
        {
          case MotionEvent.ACTION_DOWN:
        	  
                // Claims the gesture from each ScrollView between this view and the first
                // ViewPager, and from that ViewPager; the break leaves vv at the ViewPager's
                // direct child.
                while(vv.getParent()!=null && vv.getParent() instanceof ViewGroup)
                {
                    if (vv.getParent() instanceof ViewPager)
                    {
                    	System.out.println("---- ACTION_DOWN ViewPager requestDisallowInterceptTouchEvent true");
                        vv.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    } else if (vv.getParent() instanceof ScrollView)
                    {
                    	System.out.println("---- ACTION_DOWN ScrollView requestDisallowInterceptTouchEvent true");
                        vv.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    vv = (View) vv.getParent();
                }
            	
                downY = (int)ev.getRawY();
            	downX = (int)ev.getRawX();
            	
              break;
          
          case MotionEvent.ACTION_UP:
        	  
                // Hands the gesture back to the first ViewPager ancestor and clears the origin;
                // with no ViewPager ancestor the origin stays in place.
                while(vv.getParent()!=null && vv.getParent() instanceof ViewGroup)
                {
                    if (vv.getParent() instanceof ViewPager)
                    {
                    	System.out.println("---- ACTION_UP requestDisallowInterceptTouchEvent false");
                        vv.getParent().requestDisallowInterceptTouchEvent(false);
                        downX = -1;
                        downY = -1;
                        break;
                    } else if (vv.getParent() instanceof ScrollView)
                    {
                    	System.out.println("---- ACTION_UP ScrollView requestDisallowInterceptTouchEvent false");
                        vv.getParent().requestDisallowInterceptTouchEvent(true);
                    }

                    vv = (View) vv.getParent();
                }
            	
              break;
              
          case MotionEvent.ACTION_MOVE:
              rawX = (int)ev.getRawX();
              rawY = (int)ev.getRawY();
              
              // Reached when no ACTION_DOWN origin was recorded or an earlier edge release cleared
              // it; the current point becomes the origin and the ancestors are claimed again,
              // leaving vv at the ViewPager's direct child.
              if(downX == -1 && downY == -1)
              {
                  downX = rawX;
                  downY = rawY;
            	  
                  System.out.println("---- ACTION_MOVE requestDisallowInterceptTouchEvent true");
                  
                  vv = MyHorizontalScrollView.this;
                  
                  while(vv.getParent()!=null && vv.getParent() instanceof ViewGroup)
                  {
                      if (vv.getParent() instanceof ViewPager)
                      {
                    	  System.out.println("---- ACTION_MOVE ViewPager requestDisallowInterceptTouchEvent true");
                          vv.getParent().requestDisallowInterceptTouchEvent(true);
                          break;
                      } else if (vv.getParent() instanceof ScrollView)
                      {
                    	  System.out.println("---- ACTION_MOVE ScrollView requestDisallowInterceptTouchEvent true");
                          vv.getParent().requestDisallowInterceptTouchEvent(true);
                      }

                      vv = (View) vv.getParent();
                  }
              }
              
            	System.out.println("---- getRawX="+rawX+"getRawY="+rawY+"\n");
            	// Double division: zero horizontal travel gives an infinite slope, whose atan is
            	// pi/2, and no travel at all gives NaN, which fails the test below. Example: dx 10
            	// and dy 20 give slope 2 and atan about 1.107, above pi/4 (about 0.785), so the
            	// drag counts as vertical.
            	double slope = (double)(rawY-downY)/(double)(rawX-downX);
	           	double atan = Math.atan(slope);
	            	 
	            System.out.println("atan: "+atan);
            	// Steeper than 45 degrees: ScrollView ancestors above vv may intercept again and
            	// take the vertical scroll.
            	if(Math.abs(atan) > (Math.PI/4)) {
			          // continues upward from where the previous walk stopped
			          while(vv.getParent()!=null && vv.getParent() instanceof ViewGroup)
			          {
			              if (vv.getParent() instanceof ScrollView)
			              {
			            	  System.out.println("---- ACTION_MOVE ScrollView requestDisallowInterceptTouchEvent false");
			                  vv.getParent().requestDisallowInterceptTouchEvent(false);
			              }
			
			              vv = (View) vv.getParent();
			          }
            	}
            	

                // At the left edge, a finger moved more than 5 px to the right cannot scroll this
                // view any further, so the first ViewPager above vv may intercept and the origin
                // is cleared for the next gesture.
                if( this.getScrollX() == 0 ) {		// left的情况下
                	if( rawX - downX > 5 ) {
				          while(vv.getParent()!=null && vv.getParent() instanceof ViewGroup)
				          {
				              if (vv.getParent() instanceof ViewPager)
				              {
				            	  System.out.println("---- ACTION_MOVE requestDisallowInterceptTouchEvent false");
				                  vv.getParent().requestDisallowInterceptTouchEvent(false);
				                  downX = -1;
				                  downY = -1;
				                  break;
				              }
				
				              vv = (View) vv.getParent();
				          }
				          
                	  Logger.debug("MyHorizontalScrollView onTouchEvent:  "+this.getScrollX()+" : "
                			  +this.getChildAt(0).getWidth()+" : "+this.getWidth());
                	}
                	// Leaves the switch, so the right-edge check is skipped whenever the view is
                	// at the left edge, even when the content is no wider than the view.
                	break;
                }
                
                // Right edge: the child's width equals scroll offset plus view width, e.g. child
                // 1000 px, view 400 px, scrollX 600. A child at index 0 is needed here. A finger
                // moved more than 5 px to the left releases the ViewPager in the same way.
                if( this.getChildAt(0).getWidth()== this.getScrollX()+ this.getWidth() ) { 		// right的情况下
                	if( rawX - downX < -5 ) {
				          while(vv.getParent()!=null && vv.getParent() instanceof ViewGroup)
				          {
				              if (vv.getParent() instanceof ViewPager)
				              {
				            	  System.out.println("---- ACTION_MOVE requestDisallowInterceptTouchEvent false");
				                  vv.getParent().requestDisallowInterceptTouchEvent(false);
				                  downX = -1;
				                  downY = -1;
				                  break;
				              }
				
				              vv = (View) vv.getParent();
				          }
				          
                	  Logger.debug("MyHorizontalScrollView onTouchEvent:  "+this.getScrollX()+" : "
                			  +this.getChildAt(0).getWidth()+" : "+this.getWidth());
                	}
                	break;
                }
                
                break;
        }
        // Whatever the ancestors were told, the event still goes to the normal
        // HorizontalScrollView handling, so the view keeps scrolling its own content.
        return super.onTouchEvent(ev);
    }
    
}
