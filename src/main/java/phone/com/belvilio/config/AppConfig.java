package phone.com.mediapad.config;

import android.content.Context;

import com.belvilio.mmutils.SyncLocks;

/**
 * The phone reader's settings, filled from the running application when the class is first used; init
 * fills them again for another application. context and appContext are the same application context under
 * the two names the screens use.
 */
public class AppConfig {
	public static Context context;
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
}
