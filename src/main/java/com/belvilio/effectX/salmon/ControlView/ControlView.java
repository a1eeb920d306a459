/*
 * A view that, on reset, walks its action list and turns each action into a click or touch
 * listener. The selector picks between adding and removing a subview, and the action name picks
 * touch, zoom in or zoom out. Actions that match neither are ignored.
 */
package com.belvilio.effectX.salmon.ControlView;

import android.content.Context;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.belvilio.effectX.salmon.views.UIView;

import java.util.ArrayList;

public class ControlView extends UIView {
	public ArrayList<ControlAction> actions;

	/**
	 * Returns -1 when there are fewer than two pointers; otherwise it returns the straight-line
	 * distance, so points (0,0) and (3,4) give 5.
	 */
	public static float getPointerSpacing(MotionEvent event) {
		float result = -1;

		if (event.getPointerCount() < 2) {
			return result;
		}

		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);

		result = FloatMath.sqrt(x * x + y * y);
		return result;
	}

	@Override
	public final void onReset() {
		if (this.actions == null || this.actions.isEmpty()) {
			return;
		}

		// A view holds one click listener and one touch listener, so a later action of the same
		// kind replaces the listener set by an earlier one.
		for (int i = 0; i < actions.size(); i++) {
			ControlAction act = actions.get(i);
			if ("addSubview:".equals(act.selector)) {
				if ("kActionTouch".equals(act.name)) {
					setOnClickListener(new TouchAddListener(this, act));
				} else if ("kActionZoomIn".equals(act.name)) {
					setOnTouchListener(new ZoomInTouchListener(this, act));
				} else if ("kActionZoomOut".equals(act.name)) {
					setOnTouchListener(new ZoomOutTouchListener(this, act));
				}

			} else if ("removeFromSuperview".equals(act.selector)) {
				if ("kActionTouch".equals(act.name)) {
					setOnClickListener(new TouchRemoveListener(this, act));
				} else if ("kActionZoomIn".equals(act.name)) {
					setOnTouchListener(new ZoomInRemoveListener(this, act));
				} else if ("kActionZoomOut".equals(act.name)) {
					setOnTouchListener(new ZoomOutRemoveListener(this, act));
				}

			}
		}
	}

	public ControlView(Context context) {
		super(context);
	}
}
