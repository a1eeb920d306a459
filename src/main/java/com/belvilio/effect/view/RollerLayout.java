/*
 * An AbsoluteLayout with two public int fields, rollRange and rollPosition, and no behaviour of
 * its own.
 */
package com.belvilio.effect.view;

import android.widget.AbsoluteLayout;

public class RollerLayout extends AbsoluteLayout {
    public int rollRange;

    public int rollPosition;

    protected RollerLayout() {
        super(null);
    }
}
