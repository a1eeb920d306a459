package com.belvilio.effectX.salmon.ControlView;

import com.belvilio.effectX.salmon.views.UIView;

/**
 * One action of a ControlView (from the page's JSON): the selector ("addSubview:" or
 * "removeFromSuperview"), the gesture that runs it (kActionTouch, kActionZoomIn, kActionZoomOut)
 * and the view it adds or removes.
 */
public class ControlAction {
	public String selector;
	public String name;
	public UIView view;

	/** Runs the action on control: its view goes in (on top) or out. */
	void run(ControlView control) {
		if (view == null) {
			return;
		}
		// Any selector other than "addSubview:", null included, removes the view.
		if ("addSubview:".equals(selector)) {
			// Adding twice is skipped: a view that already has a parent stays where it is.
			if (view.getParent() == null) {
				control.addView(view);
			}
		} else if (view.getParent() != null) {
			view.removeFromParent();
		}
	}
}
