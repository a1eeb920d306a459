package standard.com.mediapad.ui;

/** Told of an order made in a purchase dialog. */
public interface OnMagazineOrdeRListener {
	/**
	 * Given the order made, with its id, price and product name.
	 */
	void onOrder(Order order);
}
