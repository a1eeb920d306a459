package com.belvilio.mmutils;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * The settings every reader WebView starts with: scripts and DOM storage on (the pages and the
 * JavaScript bridges need them), local files readable (pages unpacked from issues load by
 * file://), pages fitted to the screen width, zoom available (callers turn it off where they want
 * none), UTF-8 text. The cache mode stays as the caller set it.
 */
public class WebSettingsHelper {
	public static void configure(Context context, WebSettings settings) {
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setAllowFileAccess(true);
		// Wide viewport and overview mode together lay the page out at its own viewport width and
		// then fit it to the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		// Pinch zoom stays available; only the on-screen zoom buttons are hidden.
		settings.setDisplayZoomControls(false);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setGeolocationDatabasePath(context.getFilesDir().getPath());
	}
}
