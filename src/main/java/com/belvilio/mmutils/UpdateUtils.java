package com.belvilio.mmutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The app's update check. The update server answers a GET of its URL (with "username") with JSON
 * {version_code, version_name, description, url, force_update (0/1)}; the last answer is kept in
 * the preferences under "update_info". updateInfo is set while a newer version than the installed
 * one is known; with forceUpdate the app must not be used until it is updated.
 */
public class UpdateUtils {
	static final String KEY = "update_info";

	public static class UpdateInfo {
		public int versionCode;
		public String versionName;
		public String description;
		public String url;
		public boolean forceUpdate;
	}

	public UpdateInfo updateInfo;

	/** Takes the update found by the last check, if it is still newer than the installed app. */
	public void loadDatas() {
		// Compares again with the installed version, so once the app has been updated the stored
		// answer no longer counts.
		updateInfo = newer(SyncLocks.preferences.getString(KEY, null));
	}

	/**
	 * Asks the update server (blocking: call it off the main thread); on a newer version, offers
	 * it in a dialog on the handler's thread. Declining a forced update closes the activity.
	 */
	public void checkUpdate(final Activity activity, Handler handler, String user, String url) {
		String json;
		try {
			// Appends with & when the URL already has a query. A null user is sent as an empty
			// name. UTF-8 is always supported, so the catch never runs in practice.
			json = UrlUtils.get(url + (url.contains("?") ? "&" : "?") + "username=" + URLEncoder.encode(user == null ? "" : user, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		// Only a reply that parses is stored, so a failed or invalid call keeps the previous
		// answer.
		if (json == null || parse(json) == null) {
			return;
		}
		SyncLocks.editor.putString(KEY, json).commit();
		final UpdateInfo info = newer(json);
		updateInfo = info;
		if (info == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				// A forced update cannot be cancelled with back or an outside touch; only the
				// buttons close it.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity)
						.setTitle(info.versionName)
						.setMessage(info.description)
						.setCancelable(!info.forceUpdate)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
							}
						})
						.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Declining a forced update closes the activity; for an optional
								// one the dialog just goes away.
								if (info.forceUpdate) {
									activity.finish();
								}
							}
						});
				builder.show();
			}
		});
	}

	private static UpdateInfo newer(String json) {
		UpdateInfo info = json == null ? null : parse(json);
		// Example: with 12 installed, a reply of 13 gives the info and a reply of 12 gives null.
		return info != null && info.versionCode > installedVersion() ? info : null;
	}

	private static UpdateInfo parse(String json) {
		try {
			JSONObject object = new JSONObject(json);
			UpdateInfo info = new UpdateInfo();
			// version_code and url are required; without either one the whole reply counts as
			// invalid. The other keys default to "" and 0.
			info.versionCode = object.getInt("version_code");
			info.versionName = object.optString("version_name");
			info.description = object.optString("description");
			info.url = object.getString("url");
			info.forceUpdate = object.optInt("force_update") == 1;
			return info;
		} catch (JSONException e) {
			return null;
		}
	}

	private static int installedVersion() {
		try {
			return SyncLocks.getContext().getPackageManager().getPackageInfo(SyncLocks.packageName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// With 0, any answer with a positive version code counts as newer.
			return 0;
		}
	}
}
