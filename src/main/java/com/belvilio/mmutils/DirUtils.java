package com.belvilio.mmutils;

import android.content.Context;

import java.io.File;

/** Emptying a folder of the readers' storage. */
public class DirUtils {
	/** Deletes everything inside the folder at path (an absolute path) and keeps the folder. */
	public static void clearDirectory(Context context, String path) {
		File[] children = new File(path).listFiles();
		// listFiles returns null for a missing path or a path that is not a folder; nothing is
		// deleted then.
		if (children != null) {
			for (File child : children) {
				FileUtils.delete(child);
			}
		}
	}
}
