/*
 * A ViewFlipper that calls its FlipListener after each change of the displayed child, and that
 * still stops flipping when detaching from the window throws an IllegalArgumentException.
 */
package com.belvilio.effect.view;

import android.content.Context;
import android.widget.ViewFlipper;

import java.util.HashMap;

public class SalmonAutoViewFlipper extends ViewFlipper {

    public HashMap cache = new HashMap();
    private FlipListener flipListener;
    private int intervalMillis = 3000;
    private int lastIndex = 0;
    private boolean autoFlipping = true;
    private int flipIndex = 0;
    public boolean animating = false;

    private int maxDisplayed = 4;

    public SalmonAutoViewFlipper(Context context) {
        super(context);
    }

    public final void setFlipListener(FlipListener flipListener) {
        this.flipListener = flipListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only IllegalArgumentException is caught; any other exception from the parent's detach
        // still propagates.
        try {
            super.onDetachedFromWindow();
        }
        catch (IllegalArgumentException e) {
            // 有问题则作退让，至少要求可以执行stopFlipping()方法
            stopFlipping();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void setDisplayedChild(int whichChild) {
        super.setDisplayedChild(whichChild);

        // Runs after the parent has switched children, so the listener sees the new child in
        // place.
        if (flipListener != null) {
            flipListener.onFlip();
        }
    }
}
