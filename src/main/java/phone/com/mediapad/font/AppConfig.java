package phone.com.mediapad.font;

import android.graphics.Typeface;

/** The reading font that MyTextView, MyButton and MyEditText draw with; the system font until one is chosen. */
public class AppConfig {
	/**
	 * One static value for the whole process, shared by all these views.
	 */
	public static Typeface typeface = Typeface.DEFAULT;
}
