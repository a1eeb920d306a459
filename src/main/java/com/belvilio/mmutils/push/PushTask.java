package com.belvilio.mmutils.push;

import android.content.Intent;

import com.belvilio.mmutils.Logger;
import com.belvilio.mmutils.SyncLocks;
import com.belvilio.mmutils.UrlUtils;

import org.json.JSONObject;

/** One poll of the push server: a message newer than the last one seen is broadcast as ACTION_NOTIFICATION; then the badge is updated. */
class PushTask implements Runnable {
	private final PushService service;

	PushTask(PushService service) {
		this.service = service;
	}

	@Override
	public void run() {
		if (!PushService.isPushOpen()) {
			return;
		}
		// Before any message the last id is 0, so any positive id counts as new.
		int lastId = SyncLocks.preferences.getInt("push_last_id", 0);
		try {
			JSONObject json = new JSONObject(UrlUtils.get(ButtonStyle.PUSH_URL + "&sku=" + SyncLocks.sku + "&action=poll&last_id=" + lastId));
			// optInt gives 0 for the empty reply {}, so that reply is never newer.
			if (json.optInt("id") > lastId) {
				SyncLocks.editor.putInt("push_last_id", json.getInt("id")).commit();
				Intent intent = new Intent(ButtonStyle.ACTION_NOTIFICATION).setPackage(service.getPackageName());
				for (String key : ButtonStyle.EXTRAS) {
					intent.putExtra(key, json.optString(key));
				}
				service.sendBroadcast(intent);
			}
		} catch (Exception e) {
			Logger.logError("push poll failed", e);
		}
		PushService.updateFinalPush(service);
	}
}
