package alvotor.phone.com.belvilio.util;

import android.content.Context;

/** The screen's width in pixels and its density. */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Pixels per dp, for example 1.0 at 160 dpi and 2.0 at 320 dpi.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
