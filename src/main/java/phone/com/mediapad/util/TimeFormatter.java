package phone.com.mediapad.util;

/** An article's date as the lists show it. */
public class TimeFormatter {
	/** The date text as given; "" for none. */
	public static String format(String date) {
		// Null becomes "", so a TextView never shows "null"; other text is not reformatted.
		return date == null ? "" : date;
	}
}
