package com.belvilio.effect;

import android.os.Environment;

import java.io.File;

/** Where the effects save pictures for the reader (the pictures folder of external storage), ending with a separator. */
public class AppPaths {
	/**
	 * Worked out once, when the class loads. The trailing separator lets a file name be appended
	 * directly.
	 */
	public static final String imageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			+ File.separator + "belvilio" + File.separator;
}
