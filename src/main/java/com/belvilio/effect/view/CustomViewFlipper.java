/*
 * A ViewFlipper whose pages are registered under integer keys and whose advancing is driven by a
 * FlipperHandler built around this view. setConfig stores the start delay, interval and enable
 * flag. start reorders the children by key, shows the first and posts message 1 to the handler
 * after the delay. pause only sets the paused flag.
 */
package com.belvilio.effect.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.belvilio.effect.bean.Playable;

import java.util.HashMap;

public class CustomViewFlipper extends ViewFlipper
    implements Playable
{

    public CustomViewFlipper(Context context)
    {
        super(context);
        views = new HashMap();
        flipInterval = 3000;
        flipDelay = 0;
        flipEnabled = true;
        flipCount = 0;
        paused = false;
        flipHandler = new FlipperHandler(this);
    }

    public CustomViewFlipper(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        views = new HashMap();
        flipInterval = 3000;
        flipDelay = 0;
        flipEnabled = true;
        flipCount = 0;
        paused = false;
        flipHandler = new FlipperHandler(this);
    }

    public final void start()
    {
        paused = false;
        int i = views.size();
        int j = getChildCount();
        // Keys 0 to size minus 1 are visited in order, and each matching child is moved to the end
        // of the child list, so keys 0, 1, 2 end up in that order; pages under other keys are not
        // moved.
        for(int k = 0; k < i; k++)
        {
            for(int l = 0; l < j; l++)
            {
                if(getChildAt(l) != views.get(k))
                    continue;
                getChildAt(l).bringToFront();
                break;
            }

        }

        setDisplayedChild(0);
        flipHandler.sendEmptyMessageDelayed(1, flipDelay);
    }

    public final void setConfig(int i, int j, boolean flag)
    {
        flipDelay = i;
        flipInterval = j;
        flipEnabled = flag;
    }

    public final void addPage(View view, int i)
    {
        addView(view);
        views.put(Integer.valueOf(i), view);
    }

    public final void pause()
    {
        paused = true;
    }

    public HashMap views;
    private Handler flipHandler;
    int flipInterval;
    private int flipDelay;
    boolean flipEnabled;
    int flipCount;
    public boolean paused;

    // 分离时若抛出异常则停止翻页
    protected void onDetachedFromWindow() {
    	// If detaching throws IllegalArgumentException, the exception is swallowed and flipping is
    	// stopped.
    	try {
			super.onDetachedFromWindow();
		} catch (IllegalArgumentException e) {
			stopFlipping();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
    
}
