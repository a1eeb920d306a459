/*
 * A button that, on reset, turns the string in orderTypeName into an OrderType value and attaches
 * a ClickHandler built with this button when that value is not ORDER_TYPE_null.
 */
package com.belvilio.effectX.salmon.OrderSalmonButton;

import android.content.Context;
import android.text.TextUtils;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;

public class OrderSalmonButton extends SalmonButton {

	public OrderSalmonButton(Context context) {
		super(context);
	}

	public String orderTypeName;
	public OrderType orderType;

	@Override
	public final void onReset() {

		super.onReset();

		// A null or empty name skips both the mapping and the listener, so this reset gives such a
		// button no ClickHandler. Matching is exact and case-sensitive, and a name that matches no
		// branch leaves orderType holding whatever it held before.
		if (!TextUtils.isEmpty(orderTypeName)) {

			if (orderTypeName
					.equals("cancel")) {
				orderType = OrderType.ORDER_TYPE_cancel;
			} else if (orderTypeName
					.equals("order_one_year")) {
				orderType = OrderType.ORDER_TYPE_order_one_year;
			} else if (orderTypeName
					.equals("order_six_mouth")) {
				orderType = OrderType.ORDER_TYPE_order_six_mouth;
			} else if (orderTypeName
					.equals("order_three_mouth")) {
				orderType = OrderType.ORDER_TYPE_order_three_mouth;
			} else if (orderTypeName
					.equals("order_one_month")) {
				orderType = OrderType.ORDER_TYPE_order_one_month;
			} else if (orderTypeName
					.equals("restore")) {
				orderType = OrderType.ORDER_TYPE_restore;
			} else if (orderTypeName
					.equals("order")) {
				orderType = OrderType.ORDER_TYPE_order;
			}

			if (orderType != OrderType.ORDER_TYPE_null) {
				this.setOnClickListener(new ClickHandler(this));
			}
		}
	}
}
