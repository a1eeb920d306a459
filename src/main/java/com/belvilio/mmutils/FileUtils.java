package com.belvilio.mmutils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copying, reading and deleting files and folders of the readers' storage. */
public class FileUtils {
	/** Copies the file from to the file to (its folders are made); false when it fails. */
	public static boolean copyFile(String from, String to) {
		File target = new File(to);
		File parent = target.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		try {
			InputStream in = new FileInputStream(from);
			try {
				OutputStream out = new FileOutputStream(target);
				try {
					UrlUtils.copy(in, out);
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			Logger.logError("copy " + from + " to " + to, e);
			return false;
		}
	}

	/** Copies the folder from with all it holds into the folder to; false when anything fails. */
	public static boolean copyDirectory(String from, String to) {
		File[] children = new File(from).listFiles();
		if (children == null) {
			return false;
		}
		new File(to).mkdirs();
		for (File child : children) {
			String target = to + File.separator + child.getName();
			boolean copied = child.isDirectory() ? copyDirectory(child.getPath(), target) : copyFile(child.getPath(), target);
			if (!copied) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Deletes the folder at path (an absolute path; the context, which may be null, is not
	 * needed) with all it holds, or the file at path.
	 */
	public static void deleteDirectory(Context context, String path) {
		delete(new File(path));
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** The text of a UTF-8 file; null when it cannot be read. */
	public static String readFile(String path) {
		try {
			InputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				UrlUtils.copy(in, out);
			} finally {
				in.close();
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
