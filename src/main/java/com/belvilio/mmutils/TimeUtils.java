package com.belvilio.mmutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Dates of the servers' replies as milliseconds since 1970 in the device's time zone. */
public class TimeUtils {
	/** "yyyy-MM-dd"; 0 when the text is no such date. */
	public static long parseDate(String text) {
		return parse("yyyy-MM-dd", text);
	}

	/** "yyyy-MM-dd HH:mm:ss"; 0 when the text is no such time. */
	public static long parseDateTime(String text) {
		return parse("yyyy-MM-dd HH:mm:ss", text);
	}

	private static long parse(String pattern, String text) {
		try {
			// A new format on each call, since SimpleDateFormat keeps state between parses.
			// Locale.US fixes how the text is read; the device's default time zone applies.
			return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
