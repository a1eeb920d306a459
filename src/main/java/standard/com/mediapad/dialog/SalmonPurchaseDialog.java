/*
 * Keeps its own PurchaseDialog, which this class does not show, to run the order and payment for
 * two fixed plan ids. The plan id is sent as the order's product.
 */
package standard.com.mediapad.dialog;

import android.view.View;

import com.belvilio.mmutils.share.ShareHelper2;

import standard.com.mediapad.ui.BelvilioAct;
import standard.com.mediapad.ui.OnMagazineOrdeRListener;

/** The subscription offer: a row per plan; a tap orders and pays it as PurchaseDialog does an issue. */
public class SalmonPurchaseDialog extends ShelfDialog {
	OnMagazineOrdeRListener listener;
	final PurchaseDialog purchase;

	public SalmonPurchaseDialog(BelvilioAct activity, int orientation, ShareHelper2 shareHelper) {
		super(activity, orientation, "订阅");
		// Saving and restoring instance stops the inner dialog's constructor from replacing the
		// dialog registered there before.
		PurchaseDialog last = PurchaseDialog.instance;
		purchase = new PurchaseDialog(activity, orientation, false, false, shareHelper);
		PurchaseDialog.instance = last;
		addPlan("订阅一年", "subscription_year");
		addPlan("订阅半年", "subscription_half_year");
	}

	private void addPlan(String text, final String plan) {
		addRow(text, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PurchaseDialog.order(purchase, plan);
			}
		});
	}

	/**
	 * order reports to the inner dialog's listener, so the listener is passed on to it.
	 */
	public void setListener(OnMagazineOrdeRListener listener) {
		this.listener = listener;
		purchase.setListener(listener);
	}
}
