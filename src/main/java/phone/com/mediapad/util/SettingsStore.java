package phone.com.mediapad.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import phone.com.mediapad.R;
import phone.com.mediapad.config.AppConfig;

/** The look of the reader's toolbar buttons. */
public class SettingsStore {
	/** A new background for a toolbar button in the normal (not chosen) state. */
	public static Drawable getButtonBackground() {
		// A new drawable on every call, because a drawable shared between buttons shares its
		// state; AppConfig.appContext must be set first.
		return new ColorDrawable(AppConfig.appContext.getResources().getColor(R.color.entry_button_gray_bg));
	}
}
