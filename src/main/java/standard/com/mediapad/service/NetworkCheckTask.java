package standard.com.mediapad.service;

import android.content.Intent;

import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import standard.com.mediapad.config.BroadcastActions;
import standard.com.mediapad.utils.CodeUtils;

/**
 * Asks the code server again about each code kept (as CodeUtils sends a new one, with check=1).
 * A code it no longer accepts (answer id other than 3, 4, 16) is dropped and the shelf told
 * (codeAction with cancel_code_id); an unreadable answer keeps the code.
 */
class NetworkCheckTask implements Runnable {
	private final CodeService service;

	NetworkCheckTask(CodeService service) {
		this.service = service;
	}

	@Override
	public void run() {
		JSONArray codes = CodeUtils.getCodeArray();
		JSONArray kept = new JSONArray();
		for (int i = 0; i < codes.length(); i++) {
			JSONObject code = codes.optJSONObject(i);
			Map<String, String> params = new HashMap<String, String>();
			params.put("sku", SyncLocks.sku);
			params.put("code", code.optString(CodeUtils.JSON_TYPE_code));
			// Falls back to the default machine id when none is known.
			params.put("machine", SyncLocks.machineId != null ? SyncLocks.machineId : SyncLocks.defaultMachineId);
			params.put("platform", "android");
			params.put(CodeUtils.JSON_TYPE_check, "1");
			int id;
			try {
				// A missing id reads as -1, which drops the code. An answer that cannot be read,
				// or a failed post, keeps the code.
				id = new JSONObject(UrlUtils.post(CodeUtils.URL_subscription_code, params)).optInt(CodeUtils.JSON_TYPE_id, -1);
			} catch (Exception e) {
				kept.put(code);
				continue;
			}
			// Only ids 3, 4 and 16 keep a code.
			if (id == 3 || id == 4 || id == 16) {
				kept.put(code);
			} else {
				service.sendBroadcast(new Intent(BroadcastActions.codeAction).setPackage(service.getPackageName())
						.putExtra("cancel_code_id", code.optString(CodeUtils.JSON_TYPE_code)));
			}
		}
		// The list is written back only when a code was dropped.
		if (kept.length() != codes.length()) {
			CodeUtils.updateCodeString(kept);
		}
	}
}
