package standard.com.mediapad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.belvilio.effect.bean.Content;
import com.belvilio.mmutils.SyncLocks;

import java.util.HashMap;
import java.util.List;

import standard.com.mediapad.download.DownloadManager2;

/**
 * The tablet reader's global state: its context and preferences, the server addresses, the
 * screen and start-up flags, and the start-up ad. It takes the running application when first
 * used; the launcher fills it again (init) before anything else runs.
 */
public class AppConfig {
	/**
	 * Null until init has run.
	 */
	public static Context AppContextHolder;
	public static SharedPreferences preferences;
	public static SharedPreferences.Editor editor;

	/** The start-up ad: a list of one item {timestamp, page_id, ad_title, zip_url, zip_md5, displayTime, ...}. */
	public static String startupAdUrl = "http://api.publisher.example/tablet/api_startup_ad.php";
	/** The help pages, in the same form as the start-up ad. */
	public static String HELP_URL = "http://api.publisher.example/tablet/api_help.php";
	/** The help pages of the alternative edition (altMode). */
	public static String ALT_HELP_URL = "http://api.publisher.example/tablet/api_help.php?edition=alt";
	public static boolean altMode;

	/**
	 * "" until init reads the package info, and also when the package is not found.
	 */
	public static String versionName = "";
	/** The reader is started for the first time on this device. */
	public static boolean firstLaunch;
	/** The guide may use its pictures for 4:3 screens (ConfigureUtils.getGuideitems43). */
	public static boolean guideEnabled;
	/** The screen is about 4:3 (set by BaseAct). */
	public static boolean screen4x3;
	/** How long the start-up ad is shown. */
	public static float splashSeconds = 3;
	/** The page of the start-up ad; a page without layout when there is no ad. */
	public static Content startContent;

	static {
		// Filled at class load when SyncLocks already holds a context, so the fields are set
		// before the launcher calls init.
		if (SyncLocks.getContext() != null) {
			init(SyncLocks.getContext());
		}
	}

	/** Takes the application context and the shared preferences (SyncLocks), and the version name. */
	public static void init(Context context) {
		// prepare() comes first; preferences and editor are then the same objects SyncLocks holds.
		SyncLocks.prepare();
		// The application context is kept, so a passed activity is not held after it ends.
		AppContextHolder = context.getApplicationContext();
		preferences = SyncLocks.preferences;
		editor = SyncLocks.editor;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "";
		}
	}

	/** The bookshelf's config: its categories and the ad switch ({"categories":[{"id","name"}],"show_ad"}). */
	public static String configUrl = "http://api.publisher.example/tablet/api_config.php";
	/** The shelf's issue list ({"contentModals":[..]}, as JsonManager.getMagInfo reads it). */
	public static String homeUrl = "http://api.publisher.example/tablet/api_magazines.php";
	/** The issue list of one category: magazineUrl + the category's id. */
	public static String magazineUrl = "http://api.publisher.example/tablet/api_magazines.php?category=";
	/** The issues whose title holds a keyword (POST keyword), in the form of the issue list. */
	public static String searchUrl = "http://api.publisher.example/tablet/api_search.php";
	/** The shelf's loop ad, in the form of the start-up ad. */
	public static String adUrl = "http://api.publisher.example/tablet/api_loop_ad.php";
	/**
	 * Copied from adUrl when the class loads; a later change to adUrl does not change the key.
	 */
	public static String adCacheKey = adUrl;
	public static String purchaseUrl = "http://api.publisher.example/tablet/api_purchase.php";
	public static String updateUrl = "http://api.publisher.example/tablet/api_update.php";
	/** The shelf's issues, as shown (all, or those of the category picked). */
	public static List<com.belvilio.effect.bean.Magazine> magazines;
	/** The issue list as last fetched from homeUrl. */
	public static String magazineJson;
	/** Magazines with a download under way (their downloadStatus). */
	public static List downloadList;
	/** The shelf's categories (Category) from the config. */
	public static List categories;
	/**
	 * On until set otherwise.
	 */
	public static boolean showAd = true;
	/** The ad is scaled to the shelf's width rather than the page's. */
	public static boolean scaleAd;
	public static Activity mainActivity;
	/**
	 * Raw maps; their keys and values are not checked.
	 */
	public static HashMap buttonStyleMap = new HashMap();
	public static HashMap contentParamMap = new HashMap();
	private static DownloadManager2 downloadManager;

	/** The one download manager of the reader. */
	public static synchronized DownloadManager2 getDownloadManager() {
		// Created on the first call; synchronized, so threads racing here still share one manager.
		if (downloadManager == null) {
			downloadManager = new DownloadManager2();
		}
		return downloadManager;
	}
	/** The HTML5 home's package (Html5Utils). */
	public static String html5IndexUrl = "http://api.publisher.example/tablet/api_html5_index.php";
	/** The reader's page shown, and where its album strip was scrolled (a share of one album's width). */
	public static int currentPageIndex;
	/**
	 * A ratio of 0.5 means half of one album's width.
	 */
	public static float thumbScrollRatio, thumbScrollPosition;
	/** The reader's thumbnails by page, the album of each page, the title of each album; each under the several names the reader's parts use. */
	public static final HashMap thumbViews = new HashMap(), pageThumbViews = thumbViews;
	public static final HashMap thumbAlbumIndexes = new HashMap(), pageAlbumIndex = thumbAlbumIndexes, albumIndexes = thumbAlbumIndexes;
	public static final HashMap albumTitles = new HashMap(), albumNames = albumTitles;
	/** The page ids of the issue read (statistics). */
	public static final HashMap pageIds = new HashMap();
	/** The 4:3 reader shows the triangle that raises its menu. */
	public static boolean showTriangle;

	/** The reader is opened: the album strip of the issue read before is forgotten. */
	public static void onReaderStarted() {
		// Only the page, the strip position and the three album maps are reset; pageIds is kept.
		currentPageIndex = 0;
		thumbScrollRatio = 0;
		thumbScrollPosition = 0;
		thumbViews.clear();
		thumbAlbumIndexes.clear();
		albumTitles.clear();
	}

	/** Orders a product (POST product: an issue's udid or a plan; login_cookie): {order_id, price, name}. */
	public static String orderUrl = "http://api.publisher.example/tablet/api_order.php";
	/** The payment parameters (GET, ?type=), each value encoded with ItemAdapter. */
	public static String purchaseKeyUrl = "http://api.publisher.example/tablet/api_purchase_key.php";
	/** The account server (POST action: login, sms, register, forget, set_usrname, rdevice, rmdevice). */
	public static String userUrl = "http://api.publisher.example/tablet/api_user.php";
	/** The covers to lay over a photo ({"contentModals":[{udid,timestamp,title,img,cover_img,cover_img_without_title}]}). */
	public static String coverListUrl = "http://api.publisher.example/tablet/api_cover_list.php";
	/** The combined cover is drawn scaleFactor times its size. */
	public static boolean scaleEnabled;
	/**
	 * 1 draws the cover at its own size.
	 */
	public static float scaleFactor = 1;
	/** A screen larger than the 16:10 layout (the favourites' screen then keeps margins and a narrower grid); none yet. */
	public static boolean isLargeScreen;
	/** The next start loads the issue list again (the HTML5 home was left). */
	public static boolean reflushOnStart;
	// mediakit
	/** The pages loaded of the issues (cleared when the data is refreshed), and the app left by its exit dialog. */
	public static HashMap contentMap;
	public static boolean appExited;
}
