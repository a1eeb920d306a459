/*
 * Fetches the font list from AppConfig.fontListUrl and caches it in AppConfig.fontList. It then
 * asks FontSettingAct to show the list.
 */
package phone.com.mediapad.act;

import com.belvilio.mmutils.UrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import phone.com.mediapad.config.AppConfig;

/** Loads the server's font list into AppConfig.fontList (once), then shows it. */
class FontListLoader implements Runnable {
	private final FontSettingAct act;

	FontListLoader(FontSettingAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		if (AppConfig.fontList == null) {
			try {
				// The response must be a JSON object whose "fonts" array holds strings.
				JSONArray fonts = new JSONObject(String.valueOf(UrlUtils.get(AppConfig.fontListUrl))).getJSONArray("fonts");
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < fonts.length(); i++) {
					list.add(fonts.getString(i));
				}
				AppConfig.fontList = list;
			} catch (Exception e) {
				// Any failure leaves the list null, so the next run fetches it again. The list is
				// shown either way.
				AppConfig.fontList = null;
			}
		}
		FontSettingAct.showFontList(act);
	}
}
