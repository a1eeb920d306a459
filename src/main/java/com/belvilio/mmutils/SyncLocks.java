package com.belvilio.mmutils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.util.UUID;

/**
 * The readers' shared state: the application context, its preferences and editor, the screen
 * width, the device ids, and the one lock that every database and cache store is opened under.
 * It fills itself from the running application the first time it is used; prepare() fills it
 * again when the application has changed.
 */
public class SyncLocks {
	/** Held around every open/use/close of the stores (databases, caches, plan files). */
	public static final Object DB_LOCK = new Object();

	public static boolean DEBUG_MODE;
	public static SharedPreferences preferences;
	public static SharedPreferences.Editor editor;
	public static String packageName;
	public static String cacheDir;
	public static int screenWidth;
	/** The product code from the manifest's meta-data "sku". */
	public static String sku;
	/** The system's id of this device; null where the device gives none. */
	public static String machineId;
	/** An id made once on this install and kept in the preferences. */
	public static String defaultMachineId;
	/** machineId, or defaultMachineId where the device gives none. */
	public static String deviceId;
	public static Intent pushServiceIntent;

	private static Context context;

	static {
		// Runs at class load so the fields are set before their first read; if there is no
		// application yet, prepare() returns early.
		prepare();
	}

	public static Context getContext() {
		// Fills the fields again first if the process's application has changed since the last
		// fill.
		prepare();
		return context;
	}

	/** Fills the fields from the running application, unless they already come from it. */
	public static synchronized void prepare() {
		Context app = currentApplication();
		// With no application yet (very early start) the fields stay as they were; the same
		// application needs no refill.
		if (app == null || app == context) {
			return;
		}
		context = app;
		packageName = app.getPackageName();
		cacheDir = app.getCacheDir().getAbsolutePath();
		screenWidth = app.getResources().getDisplayMetrics().widthPixels;
		ApplicationInfo info = app.getApplicationInfo();
		DEBUG_MODE = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		try {
			Bundle metaData = app.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
			sku = metaData == null ? null : metaData.getString("sku");
		} catch (PackageManager.NameNotFoundException e) {
			sku = null;
		}
		preferences = PreferenceManager.getDefaultSharedPreferences(app);
		editor = preferences.edit();
		// ANDROID_ID can be null on some devices; deviceId then falls back to the stored id.
		machineId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		defaultMachineId = preferences.getString("default_machine_id", null);
		// Made only once per install: commit stores it, so later fills and launches read the same
		// value.
		if (defaultMachineId == null) {
			defaultMachineId = UUID.randomUUID().toString();
			editor.putString("default_machine_id", defaultMachineId).commit();
		}
		deviceId = machineId != null ? machineId : defaultMachineId;
	}

	/** The application of this process (ActivityThread.currentApplication, a framework method). */
	private static Context currentApplication() {
		try {
			// This goes through reflection, so any failure (missing class or method, a failed
			// call) counts as no application.
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return null;
		}
	}
}
