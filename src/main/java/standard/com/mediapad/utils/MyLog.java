package standard.com.mediapad.utils;

import android.util.Log;

/** The tablet reader's log: every message goes to the system log under one tag. */
public class MyLog {
    /**
     * One tag for every message, so filtering the system log by it shows all of the reader.
     */
    private static final String TAG = "mediapad";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
