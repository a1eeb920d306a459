package standard.com.mediapad.dialog;

import com.belvilio.mmutils.share.ShareHelper2;

import standard.com.mediapad.ui.BelvilioAct;
import standard.com.mediapad.ui.OnMagazineOrdeRListener;
import standard.com.mediapad.ui.Order;

/**
 * Buying issues (the purchases job's): the dialog last made is instance; the order under way is
 * order; orders go to the listener.
 */
public class PurchaseDialog extends ShelfDialog {
	public static PurchaseDialog instance;
	public Order order;
	OnMagazineOrdeRListener listener;

	public PurchaseDialog(BelvilioAct activity, int orientation, boolean fromReader, boolean showCodes, ShareHelper2 shareHelper) {
		super(activity, orientation, "购买");
		instance = this;
	}

	public void setListener(OnMagazineOrdeRListener listener) {
		this.listener = listener;
	}

	/** Pays the order (type, its id, "price,name"); the payment is the purchases job's. */
	public void startPurchase(String type, String orderId, String info) {
	}
}
