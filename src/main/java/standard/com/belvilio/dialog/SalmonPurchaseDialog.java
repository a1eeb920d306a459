package standard.com.mediapad.dialog;

import com.belvilio.mmutils.share.ShareHelper2;

import standard.com.mediapad.ui.BelvilioAct;
import standard.com.mediapad.ui.OnMagazineOrdeRListener;

/** The subscription offer (buying is the purchases job's); orders go to the listener. */
public class SalmonPurchaseDialog extends ShelfDialog {
	OnMagazineOrdeRListener listener;

	public SalmonPurchaseDialog(BelvilioAct activity, int orientation, ShareHelper2 shareHelper) {
		super(activity, orientation, "订阅");
	}

	public void setListener(OnMagazineOrdeRListener listener) {
		this.listener = listener;
	}
}
