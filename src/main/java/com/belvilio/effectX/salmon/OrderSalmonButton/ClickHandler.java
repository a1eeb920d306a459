package com.belvilio.effectX.salmon.OrderSalmonButton;

import android.view.View;

/** A tap on an order button hands the button to the host's order(). */
class ClickHandler implements View.OnClickListener {
	private final OrderSalmonButton button;

	ClickHandler(OrderSalmonButton button) {
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		// The event is reported even when there is no page controller to take the order.
		button.reportEvent();
		if (button.controller.getPageController() != null) {
			button.controller.getPageController().order(button.controller, button);
		}
	}
}
