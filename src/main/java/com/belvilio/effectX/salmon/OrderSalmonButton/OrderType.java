package com.belvilio.effectX.salmon.OrderSalmonButton;

/** What an order button asks the host for; ORDER_TYPE_null until its name is read. */
public enum OrderType {
	ORDER_TYPE_null,
	ORDER_TYPE_cancel,
	ORDER_TYPE_order_one_year,
	ORDER_TYPE_order_six_mouth,
	ORDER_TYPE_order_three_mouth,
	ORDER_TYPE_order_one_month,
	ORDER_TYPE_restore,
	ORDER_TYPE_order
}
