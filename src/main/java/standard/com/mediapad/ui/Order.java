package standard.com.mediapad.ui;

/** An order made in a purchase dialog: its id, price and product's name. */
public class Order {
	private final String orderId;
	/**
	 * The price is kept as the text given; nothing here parses it.
	 */
	private final String price;
	private final String productName;

	public Order(String orderId, String price, String productName) {
		this.orderId = orderId;
		this.price = price;
		this.productName = productName;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPrice() {
		return price;
	}

	public String getProductName() {
		return productName;
	}
}
