// Stand-in for the Umeng analytics SDK under its obfuscated name com.b.a.f, which no registry serves: it
// hands the events and page visits on to the MobclickAgent stand-in, which keeps them.
package com.b.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class f {
	/** Debug mode. */
	public static void a(boolean debug) {
	}

	/** Fetches the online configuration. */
	public static void c(Context context) {
	}

	public static void a(Context context, String event) {
		MobclickAgent.onEvent(context, event);
	}

	public static void a(Context context) {
		MobclickAgent.onPause(context);
	}

	public static void b(Context context) {
		MobclickAgent.onResume(context);
	}
}
