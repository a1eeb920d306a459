package standard.com.mediapad.utils;

import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.SyncLocks;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The issues bought: the purchase server's last answer for the signed-in user ({"purchases":[udid,
 * ...]}, kept in the preferences as "purchase_string") and the issues and plans paid on this device
 * since (a paid subscription plan, "subscription_...", opens every issue).
 * An issue may also be read under a subscription code that covers its date (CodeUtils).
 */
public class PurchaseUtils {
	static final String KEY = "purchase_string";

	/** Whether the issue is bought or covered by a code; the callback (if any) is told the same. */
	public static boolean handlerBuy(Magazine magazine, CodeUtils.Callback callback) {
		String list = purchases().toString();
		// The udid is matched with its quotes, so "12" does not match "123". Any "subscription_"
		// entry opens every issue. CodeUtils is asked only when nothing is bought.
		boolean bought = list.contains("\"" + magazine.udid + "\"") || list.contains("\"subscription_") || CodeUtils.handlerCode(magazine, null);
		if (callback != null) {
			callback.changeState(bought);
		}
		return bought;
	}

	/** Keeps the purchase server's answer. */
	public static synchronized void updatePurchaseString(String json) {
		// commit writes synchronously.
		SyncLocks.editor.putString(KEY, json).commit();
	}

	/** Notes an issue paid on this device. */
	public static synchronized void addPurchase(String udid) {
		try {
			// Other keys of the stored answer are kept. An unreadable answer logs and keeps
			// nothing. A udid already there is added again.
			JSONObject json = new JSONObject(SyncLocks.preferences.getString(KEY, "{}"));
			json.put("purchases", purchases().put(udid));
			updatePurchaseString(json.toString());
		} catch (Exception e) {
			MyLog.e("purchase not kept", e);
		}
	}

	static JSONArray purchases() {
		try {
			JSONArray list = new JSONObject(SyncLocks.preferences.getString(KEY, "{}")).optJSONArray("purchases");
			// A missing, empty or unreadable answer gives an empty list, never null.
			return list == null ? new JSONArray() : list;
		} catch (Exception e) {
			return new JSONArray();
		}
	}
}
