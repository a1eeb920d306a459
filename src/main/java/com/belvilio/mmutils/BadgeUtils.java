package com.belvilio.mmutils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * The launcher icon's badge (the count of new pushes), on the launchers that take the
 * BADGE_COUNT_UPDATE broadcast.
 */
public class BadgeUtils {
	static final String[] LAUNCHERS = {"com.sec.android.app.launcher", "com.ringer.ui"};

	public static boolean isSupported() {
		// A home-screen package that cannot be resolved (null) counts as unsupported.
		return java.util.Arrays.asList(LAUNCHERS).contains(getPackageName(SyncLocks.getContext()));
	}

	/** The package of the home screen (launcher). */
	public static String getPackageName(Context context) {
		ResolveInfo info = context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
		return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
	}

	/** The app's launcher activity. */
	public static String getLauncherClassName(Context context) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		return launch == null ? null : launch.getComponent().getClassName();
	}

	/** Shows num on the app's icon; fid is the newest push counted, kept to ask from it next time. */
	public static void setBadge(Context context, int fid, int num) {
		// commit writes the id before the broadcast, so it is stored even when no launcher takes
		// the broadcast.
		SyncLocks.editor.putInt("badge_id", fid).commit();
		// Launchers that ignore this broadcast show no count.
		context.sendBroadcast(new Intent("android.intent.action.BADGE_COUNT_UPDATE")
				.putExtra("badge_count", num)
				.putExtra("badge_count_package_name", context.getPackageName())
				.putExtra("badge_count_class_name", getLauncherClassName(context)));
	}
}
