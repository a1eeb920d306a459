package phone.com.mediapad.config;

import android.content.Context;

/** The phone app's settings. */
public class AppConfig {
    /** The application's context, set when the app starts. */
    public static Context context;
}
