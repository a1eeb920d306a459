package alvotor.phone.com.belvilio.global;

import android.app.Application;
import android.content.Context;

/** The news app's Application: holds the application context for code that has none at hand. */
public class PersonApplication extends Application {
    /**
     * Null until onCreate has run, so code running earlier must not use it.
     */
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
