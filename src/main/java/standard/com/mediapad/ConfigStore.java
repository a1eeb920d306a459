package standard.com.mediapad;

import android.content.Context;

import java.util.HashMap;

/**
 * The build's edition: its name (compared with the special editions "homeinns_mediakit" and
 * "homeinns_Guide"), the app's name and the edition's settings (keys of ConfigureUtils).
 */
public class ConfigStore {
	/**
	 * This edition is neither of the special editions named above.
	 */
	public static String edition = "sample_client_reader";
	public static String appName = "";
	/**
	 * One map shared by every caller; it stays empty until init fills it.
	 */
	private static final HashMap config = new HashMap();

	public static HashMap getConfig() {
		return config;
	}

	/** The sample edition: the app's name from its resources; a magazine reader, not an HTML5 app. */
	public static void init(Context context) {
		// Needs a Context, so it cannot run in a static initialiser; until init runs, appName is
		// the empty string.
		appName = context.getString(R.string.app_name);
		config.put("isHtml5App", Boolean.FALSE);
		// the HTML5 home's links to an issue ("mediakit_catalog_id=<issue_id>&html_jump")
		config.put("html5_Index_hrefPre", "mediakit_catalog_id=");
	}
	// mediakit
	/** The user named to the update server (UpdateUtils.checkUpdate). */
	public static String updateSource = "";
}
