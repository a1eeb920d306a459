package phone.com.mediapad.util;

import com.belvilio.mmutils.SyncLocks;

/** The reader's preferences (SyncLocks.preferences). */
public class PrefUtil {
	/** The article text size in sp ("text_size", 18 when not set; set in SettingFragment). */
	public static int getTextSize() {
		SyncLocks.prepare();
		return SyncLocks.preferences.getInt("text_size", 18);
	}
}
