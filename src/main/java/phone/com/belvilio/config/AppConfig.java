package phone.com.mediapad.config;

import android.content.Context;

import com.belvilio.mmutils.SyncLocks;

/**
 * The phone app's settings, filled from the running application when the class is first used; init fills
 * them again for another application.
 */
public class AppConfig {
    /** The application's context, set when the app starts. */
    public static Context context;
    /** The same context under the name some screens use. */
    public static Context appContext;
    /** 1: the menu LeftMenuFragment, 2: LeftMenuFragmentV2. */
    public static int menuVersion = 1;
    /** Whether the app holds a key of each share platform (set by ShareCheckTask). */
    public static boolean sinaBound, evernoteBound, qqzoneBound, doubanBound;

    static {
        init(SyncLocks.getContext());
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = appContext = ctx.getApplicationContext();
            SyncLocks.prepare();
        }
    }

    // issue 6
    /** The reader's toolbar: 1 top (default), 2 bottom, 4 left, other values right. */
    public static int toolbarMode = 1;

    /** Whether articles show how often they have been read. */
    public static boolean isReadCountEnabled() {
        return true;
    }
}
