package phone.com.mediapad.util;

import com.belvilio.mmutils.SyncLocks;

/** The reader's preferences (SyncLocks.preferences): night mode, the article text size, background tasks. */
public class PrefUtil {
	/** Whether the reader shows the night colours ("Is_Night_Style", set by the reader's night button). */
	public static boolean isNightMode() {
		// Read on every call, so a change shows at once; prepare() comes before the preferences
		// are touched.
		SyncLocks.prepare();
		return SyncLocks.preferences.getBoolean("Is_Night_Style", false);
	}

	/** The article text size in sp ("text_size", 18 when not set). */
	public static int getTextSize() {
		SyncLocks.prepare();
		// Text size 18 when the reader has never set one.
		return SyncLocks.preferences.getInt("text_size", 18);
	}

	/** Whether the reader may run its background task ("background_task", off when not set). */
	public static boolean isBackgroundTaskEnabled() {
		SyncLocks.prepare();
		// Off until the setting is written.
		return SyncLocks.preferences.getBoolean("background_task", false);
	}
}
