package alvotor.phone.com.belvilio.util.file;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** The news app's preferences: the user's keys (user_key_*), caches (key_*) and the update found. */
public class SharePreferenceUtils {
    private static final String FILE = "person_preferences";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file to this app, and every helper here shares it.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** The stored text, or "" when there is none. */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background, and a read right after already sees the new
        // value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /** Forgets the signed-in user: removes every user_key_* entry. */
    public static void clearUser(Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // The removals take effect only at apply, so this loop walks an unchanged set of keys.
        for (String key : prefs(context).getAll().keySet()) {
            if (key.startsWith("user_key_")) {
                editor.remove(key);
            }
        }
        // All user keys go in one apply, so none is left behind alone.
        editor.apply();
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /** The stored time, or now when none is stored. */
    public static long getLongDefaultCurrenttime(Context context, String key) {
        // With nothing stored the caller gets now, so the time elapsed since then is 0.
        return prefs(context).getLong(key, System.currentTimeMillis());
    }

    /** The newer version found by the last check: "version", "version_url", "features" and "updatable". */
    public static Map<String, Object> getNewVersionInfo(Context context) {
        SharedPreferences prefs = prefs(context);
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("version", prefs.getString("version", null));
        info.put("version_url", prefs.getString("version_url", null));
        info.put("features", prefs.getString("features", null));
        // Before any check has stored a version, the texts are null and updatable is false.
        info.put("updatable", prefs.getBoolean("updatable", false));
        return info;
    }

    public static void saveNewVersionInfo(Context context, String version, String versionUrl, String features,
            boolean updatable) {
        prefs(context).edit().putString("version", version).putString("version_url", versionUrl)
                .putString("features", features).putBoolean("updatable", updatable).apply();
    }
}
