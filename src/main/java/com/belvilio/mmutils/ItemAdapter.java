package com.belvilio.mmutils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The text codec of stored subscription codes and of the payment settings the server sends:
 * UTF-8 text in Base64 (no line breaks).
 */
public class ItemAdapter {
	public static String encode(String text) {
		// NO_WRAP keeps the encoded text on a single line.
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	public static String decode(String text) {
		// Malformed Base64 throws IllegalArgumentException.
		return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
