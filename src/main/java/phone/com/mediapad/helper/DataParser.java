/*
 * Turns the server's JSON strings into the app's models: the startup ad, the main ad with its
 * click areas, the categories and the articles. Each public method first passes the string through
 * body, which throws JSONException for a null reply or a status other than 1, so every failure
 * lands in the same catch and returns null. Required fields are read with get*, and one missing
 * field voids the whole result. Optional fields use opt*, which gives "" when the field is absent,
 * or null where that default is passed.
 */
package phone.com.mediapad.helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import phone.com.mediapad.ad.AdInfo;
import phone.com.mediapad.ad.AdItem;
import phone.com.mediapad.bean.StartupAd;
import phone.com.mediapad.model.CategoryItem;
import phone.com.mediapad.model.DiscussInfo;

/**
 * Reads the server's replies: JSON objects with "status" 1 when there is something, and then "ad" (one
 * object) or "list" (an array). Each parse gives null for no reply, another status or a reply it cannot read.
 */
public class DataParser {
	public static StartupAd parseStartupAd(String response) {
		try {
			// For example, {"status":1,"ad":{"id":"7","image":"a.jpg"}} gives an ad whose
			// campaign, clickUrl and duration are "".
			JSONObject json = body(response).getJSONObject("ad");
			StartupAd ad = new StartupAd();
			ad.adId = json.getString("id");
			ad.campaign = json.optString("campaign");
			ad.imageUrl = json.getString("image");
			ad.clickUrl = json.optString("url");
			ad.duration = json.optString("duration");
			return ad;
		} catch (JSONException e) {
			return null;
		}
	}

	public static AdInfo parseMainAd(String response) {
		try {
			JSONObject json = body(response).getJSONObject("ad");
			AdInfo ad = new AdInfo();
			ad.id = json.getString("id");
			ad.imageUrl = json.getString("image");
			ad.showOnce = json.optString("show_once");
			// The items array is required, and a single area without x, y, width, height or type
			// makes the whole ad null instead of skipping that area.
			JSONArray items = json.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject area = items.getJSONObject(i);
				AdItem item = new AdItem();
				item.type = area.getString("type");
				item.jumpUrl = area.optString("url");
				item.x = area.getInt("x");
				item.y = area.getInt("y");
				item.width = area.getInt("width");
				item.height = area.getInt("height");
				ad.items.add(item);
			}
			return ad;
		} catch (JSONException e) {
			return null;
		}
	}

	public static ArrayList<CategoryItem> parseCategories(String response) {
		try {
			JSONArray list = body(response).getJSONArray("list");
			ArrayList<CategoryItem> categories = new ArrayList<CategoryItem>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject json = list.getJSONObject(i);
				// Each entry needs name, url and key, or the whole list is null.
				CategoryItem item = new CategoryItem(json.getString("name"), json.getString("url"));
				item.key = json.getString("key");
				categories.add(item);
			}
			return categories;
		} catch (JSONException e) {
			return null;
		}
	}

	public static ArrayList<DiscussInfo> parseArticles(String response) {
		try {
			JSONArray list = body(response).getJSONArray("list");
			ArrayList<DiscussInfo> articles = new ArrayList<DiscussInfo>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject json = list.getJSONObject(i);
				DiscussInfo info = new DiscussInfo();
				info.id = json.getString("id");
				info.title = json.getString("title");
				info.url = json.optString("url");
				info.summary = json.optString("summary");
				info.thumbnail = json.optString("thumbnail");
				info.date = json.optString("time");
				info.imageUrl = json.optString("image");
				info.pdfUrl = json.optString("pdf");
				// Defaults to null rather than "", so callers can tell an absent type from an
				// empty one.
				info.type = json.optString("type", null);
				info.shareUrl = json.optString("share_url");
				info.adUrl = json.optString("ad_url");
				articles.add(info);
			}
			return articles;
		} catch (JSONException e) {
			return null;
		}
	}

	/** The reply's object when its status is 1. */
	private static JSONObject body(String response) throws JSONException {
		// A null reply becomes a JSONException so that each caller's single catch handles it.
		if (response == null) {
			throw new JSONException("no reply");
		}
		// Text that is not a JSON object throws here.
		JSONObject json = new JSONObject(response);
		// optInt gives 0 when status is missing or not a number, so such replies fail. A numeric
		// string such as "1" is converted to 1 and passes.
		if (json.optInt("status") != 1) {
			throw new JSONException("status " + json.opt("status"));
		}
		return json;
	}
}
