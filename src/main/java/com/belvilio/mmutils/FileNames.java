package com.belvilio.mmutils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The name a downloaded URL is kept under in a cache folder: the MD5 of the URL in hex. */
public class FileNames {
	public static String getFileName(String url) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder name = new StringBuilder();
			for (byte b : digest) {
				// Masking gives 0..255, so every byte prints as exactly two digits; byte -1 gives
				// "ff".
				name.append(String.format("%02x", b & 0xff));
			}
			return name.toString();
		} catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
			// Cannot happen on Java, because every Java platform must provide MD5 and UTF-8.
			throw new IllegalStateException(e);
		}
	}
}
