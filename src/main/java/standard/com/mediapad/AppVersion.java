package standard.com.mediapad;


import java.util.Arrays;
import java.util.List;

/** What this edition of the reader is and has: its version type, how issues are sold, its guide and home screen. */
public class AppVersion {
	/**
	 * The edition in force, VERSION_TYPE_300 by default; getVersionType reads this field, and
	 * since it is not final it can be changed while the app runs.
	 */
	public static VersionType versionType = VersionType.VERSION_TYPE_300;
	/** The home screen after the start; null for the bookshelf (BelvilioAct). */
	public static Class homeActivity;

	public static VersionType getVersionType() {
		return versionType;
	}

	public static PurchaseType getPurchaseType() {
		// Always Buy in this build, so issues of this edition are sold and never free.
		return PurchaseType.Purchase_Type_Buy;
	}

	/** The pictures of the first-run guide (drawable ids), in order. */
	public static List getGuideList() {
		// Arrays.asList gives a fixed-size list: callers can read it but not add or remove pages.
		// GuideAdapter falls back to it when there is no 4:3 set.
		return Arrays.asList(R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3);
	}

	/** The shelf's buttons this edition has: all of them. */
	public static boolean isSubscribeEnabled() { return true; }
	public static boolean isSettingEnabled() { return true; }
	public static boolean isModeEnabled() { return true; }
	public static boolean isTakePhotoEnabled() { return true; }
	public static boolean isQrcodeEnabled() { return true; }
	public static boolean isSkinEnabled() { return true; }
	public static boolean isCategoryEnabled() { return true; }
	public static boolean isOmnibusEnabled() { return true; }
	public static boolean isLoginEnabled() { return true; }
	public static boolean isSearchEnabled() { return true; }
	public static boolean isSalmonPurchaseEnabled() { return true; }
	/** The screen that asks for a login when it has expired (the shelf, with its login dialog), and the help screen (null: HelpAct). */
	public static Class loginActivityClass = standard.com.mediapad.ui.BelvilioAct.class;
	public static Class helpActivityClass;
}
