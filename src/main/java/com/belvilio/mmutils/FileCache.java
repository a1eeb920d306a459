package com.belvilio.mmutils;

import android.content.Context;

import java.io.File;

/** Files downloaded once into a cache folder and kept there. */
public class FileCache {
	/**
	 * The local path of url in the folder dir (relative to the app's cache folder unless
	 * absolute), downloading it first when it is not there; null when the download fails.
	 * Blocking: call it off the main thread.
	 */
	public static String downloadFile(Context context, String dir, String url) {
		File folder = new File(dir);
		if (!folder.isAbsolute()) {
			folder = new File(context.getCacheDir(), dir);
		}
		// Named by the URL's MD5, so the same URL always maps to the same file.
		File file = new File(folder, FileNames.getFileName(url));
		// An existing file is used without fetching the URL again, so cached files never expire.
		if (file.exists() || UrlUtils.save(url, file)) {
			return file.getPath();
		}
		return null;
	}
}
