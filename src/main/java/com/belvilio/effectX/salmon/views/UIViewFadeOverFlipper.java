/*
 * Drives a timed page sequence on a ViewFlipper whose pages are registered under integer keys.
 * startFadeSequence restacks the children in key order, shows child 0, and posts message 1 after
 * the configured start delay to a ListScrollListener handler that receives this flipper.
 * configureFlip should be called before startFadeSequence. pause only raises the stopped flag.
 */
package com.belvilio.effectX.salmon.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.HashMap;

public class UIViewFadeOverFlipper extends ViewFlipper {

    /**
     * Period between flips in milliseconds, 3000 by default.
     */
    int intervalMs;
    /**
     * Raw map from page key to view. Keys passed to addPage are autoboxed to Integer.
     */
    public HashMap pages;
    int currentIndex;
    boolean looping;
    public boolean stopped;
    private BindAdapterTask listener;
    private int delayMs;
    private Handler handler;

    public UIViewFadeOverFlipper(Context context) {
        super(context);
        pages = new HashMap();
        handler = new ListScrollListener(this);
        intervalMs = 3000;
        delayMs = 0;
        looping = true;
        currentIndex = 0;
        stopped = false;
    }

    public UIViewFadeOverFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new HashMap();
        handler = new ListScrollListener(this);
        intervalMs = 3000;
        delayMs = 0;
        looping = true;
        currentIndex = 0;
        stopped = false;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Looks up keys 0 to size-1 and brings each matching child to the front in that order, so
     * pages added under keys 2, 0, 1 end up stacked 0, 1, 2. Keys outside that range are not
     * restacked.
     */
    public final void startFadeSequence() {

        stopped = false;

        int count = pages.size();
        final int childCount = getChildCount();
        for (int i = 0; i < count; i++) {
            for (int c = 0; c < childCount; c++) {
                if (getChildAt(c) == pages.get(i)) {
                    getChildAt(c).bringToFront();
                    break;
                }
            }
        }
        setDisplayedChild(0);
        // Message code 1 is sent after delayMs milliseconds.
        handler.sendEmptyMessageDelayed(1, delayMs);
    }

    public final void configureFlip(int startDelay, int intervalMs, boolean loop) {
        delayMs = startDelay;
        this.intervalMs = intervalMs;
        looping = loop;
    }

    public final void addPage(View view, int index) {
        addView(view);
        pages.put(index, view);
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);
        if (listener != null)
            listener.onDisplayedChildChanged();
    }

    public final void setListener(BindAdapterTask listener) {
        this.listener = listener;
    }

    /**
     * Only sets the flag; messages already posted to the handler are not removed here.
     */
    public final void pause() {
        stopped = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // An IllegalArgumentException thrown during the superclass detach is caught, and flipping
        // is stopped instead.
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException ex) {
            stopFlipping();
        }
    }

}
