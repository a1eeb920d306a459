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
    public static boolean sinaBound, evernoteBound, qqzoneBound, doubanBound, tencentBound;

    static {
        // Runs on the class's first use; if SyncLocks has no context yet, context and appContext
        // stay null until init is called.
        init(SyncLocks.getContext());
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            // Both names hold the application context, not an activity, so keeping it static holds
            // no screen.
            context = appContext = ctx.getApplicationContext();
            SyncLocks.prepare();
            // Static fields are set in text order: menuVersion's initializer runs before this
            // block, so its read-back value stays; periodEnabled and offlineManager must keep
            // having no initializer, or loading the class would reset them after init.
            readDebugSwitches(context);
        }
    }

    /** The reading plans' database (data.PlanLoader). */
    public static String plansPath = "reading_plans.db";
    /** A reading plan's articles: the list with "&plan=" and the plan's id. */
    public static String planArticlesUrl = "http://api.newsapp.example/api_app_plan.php?action=plan_articles";

    /** The reading fonts the server offers (file names), loaded by FontSettingAct; null until then. */
    public static java.util.ArrayList<String> fontList;
    /** The font list ({"fonts": [file names]}) and the folder of the font files. */
    public static String fontListUrl = "http://api.news.example/font_list.php";
    /**
     * A font's address is this folder plus its file name.
     */
    public static String fontBaseUrl = "http://api.news.example/fonts/";
    /** The article list's row style (1-9) and the article's content style (1-4), chosen in ContentStyleSettingAct. */
    public static int listItemStyle = SyncLocks.preferences == null ? 1 : SyncLocks.preferences.getInt("listitemstyle", 1);
    /**
     * Both run after the static block and are read once at class load; without preferences both
     * styles are 1.
     */
    public static int contentStyle = SyncLocks.preferences == null ? 1 : SyncLocks.preferences.getInt("contentstyle", 1);
    /** Where the offline download keeps its files. */
    public static String downloadDir = context == null ? "offline" : context.getFilesDir() + "/offline";
    /** The reader's toolbar: 1 top (default), 2 bottom, 4 left, other values right. */
    public static int toolbarMode = 1;

    /** Whether articles show how often they have been read. */
    public static boolean isReadCountEnabled() {
        // Always true: every article shows its read count.
        return true;
    }
    private static phone.com.mediapad.e.DownloadManager offlineManager;

    /** The one manager of the offline downloads (OfflineService). */
    public static synchronized phone.com.mediapad.e.DownloadManager getDownloadManager() {
        // Made on first use; synchronized so that only one manager is ever made.
        if (offlineManager == null) {
            offlineManager = new phone.com.mediapad.e.DownloadManager();
        }
        return offlineManager;
    }

    /** Whether the menu keeps the "period" category (DebugAct's switch); read back at the start by init. */
    public static boolean periodEnabled;

    /** Reads back the switches DebugAct keeps in SettingsStore: the menu style ("menuStyle") and the period list ("period"). */
    static void readDebugSwitches(Context ctx) {
        synchronized (SyncLocks.DB_LOCK) {
            com.belvilio.mmutils.store.SettingsStore store = new com.belvilio.mmutils.store.SettingsStore(ctx, true);
            String menuStyle = store.get("menuStyle");
            if (menuStyle != null) {
                // A stored value that is not a number throws NumberFormatException here.
                menuVersion = Integer.parseInt(menuStyle);
            }
            // Only the exact string "true" turns it on; a missing key gives false.
            periodEnabled = "true".equals(store.get("period"));
            store.close();
        }
    }
    /** The covers to take a photo under (PhotoFragment): {"status": 1, "list": [{"title", "img", "cover_img"}]}. */
    public static String coverListUrl = "http://api.newsapp.example/api_cover_list.php";
    /** The camera's photos and the covers made from them (CameraActivity). */
    public static String photoDir = android.os.Environment.getExternalStorageDirectory() + "/mediapad/photo";
    /** Where a photo under a cover is saved for the gallery. */
    public static String imageSaveDir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES).getPath();
}
