/*
 * Background task that refreshes purchase data. With no network it stops, showing a message only
 * if showTip is set. Otherwise it posts the stored login cookie to the purchase URL and stores a
 * non-empty reply through PurchaseUtils. Finally it posts BelvilioAct$17$1 to the handler so the
 * redraw happens on the UI thread.
 */
package standard.com.mediapad.ui;

import android.text.TextUtils;

import com.belvilio.mmutils.NetworkUtils;
import com.belvilio.mmutils.SyncLocks;

import java.util.HashMap;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.utils.HttpUtil;
import standard.com.mediapad.utils.PurchaseUtils;

class BelvilioAct$17 implements Runnable {
    final BelvilioAct act;
    private final boolean showTip;

    BelvilioAct$17(BelvilioAct belvilioAct, boolean z) {
        this.act = belvilioAct;
        this.showTip = z;
    }

    @Override
    public void run() {
        if (!NetworkUtils.isNetworkAvailable(this.act)) {
            if (!this.showTip) return;
            this.act.showMsg("", true);
            return;
        }
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("login_cookie", SyncLocks.preferences.getString("login_cookie", ""));
        String returnString = HttpUtil.doPost(AppConfig.purchaseUrl, parameter);
        // An empty or null reply leaves the stored purchase data unchanged, but the UI refresh
        // below is still posted.
        if (!TextUtils.isEmpty(returnString)) {
            PurchaseUtils.updatePurchaseString(returnString);
        }
        this.act.handler.post(new BelvilioAct$17$1(this, this.showTip));
    }
}
