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

    // issue 8
    /** The reading plans' database (data.PlanLoader). */
    public static String plansPath = "reading_plans.db";
    /** A reading plan's articles: the list with "&plan=" and the plan's id. */
    public static String planArticlesUrl = "http://api.newsapp.example/api_app_plan.php?action=plan_articles";
    /** Where the offline download keeps its files. */
    public static String downloadDir = context == null ? "offline" : context.getFilesDir() + "/offline";
}
