package com.belvilio.effect.weibo_300;

import com.belvilio.mmutils.Logger;
import com.belvilio.mmutils.SyncLocks;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Saves the text to the reader's Instapaper (the account kept by InstapaperLoginAct), off the main
 * thread, through Instapaper's simple API; the outcome goes to the screen's handler.
 */
class InstapaperSendRunnable implements Runnable {
	static String url = "https://www.instapaper.com/api/add";
	private final ShareActivity_300 activity;

	InstapaperSendRunnable(ShareActivity_300 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean sent = false;
		try {
			String query = "username=" + URLEncoder.encode(SyncLocks.preferences.getString("instapaper_username", ""), "UTF-8")
					+ "&password=" + URLEncoder.encode(SyncLocks.preferences.getString("instapaper_password", ""), "UTF-8")
					+ "&selection=" + URLEncoder.encode(activity.content, "UTF-8")
					+ "&url=" + URLEncoder.encode(activity.imageUrl, "UTF-8");
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setDoOutput(true);
			connection.getOutputStream().write(query.getBytes("UTF-8"));
			sent = connection.getResponseCode() == 201;
		} catch (Exception e) {
			Logger.logError("Instapaper send failed", e);
		}
		((ShareHandler) activity.uiHandler).post(sent);
	}
}
