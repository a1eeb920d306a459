/*
 * Builds the offline groups from the server's JSON. Each group gets its id and, for each of the
 * three names in LISTS, one list of entries, so infoLists always holds three lists in the order
 * html, extra, images. Any malformed part makes the whole result null.
 */
package phone.com.mediapad.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import phone.com.mediapad.model.DiscussInfo;
import phone.com.mediapad.model.OfflineGroup;

/** Parses the offline groups ({"status":1,"list":[{"id","html":[...],"extra":[...],"images":[...]}]}, entries {id,url,title}). */
public class DiscussParser {
	private static final String[] LISTS = {"html", "extra", "images"};

	/** The groups, or null when the reply is not one. */
	public static List<OfflineGroup> parseGroups(String json) {
		try {
			JSONArray list = new JSONObject(json).getJSONArray("list");
			List<OfflineGroup> groups = new ArrayList<OfflineGroup>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject object = list.getJSONObject(i);
				OfflineGroup group = new OfflineGroup();
				group.id = object.getString("id");
				for (String name : LISTS) {
					List<DiscussInfo> infos = new ArrayList<DiscussInfo>();
					JSONArray array = object.optJSONArray(name);
					// A missing list gives an empty one, which keeps the three slots in place; for
					// example, a group with only "html" gets lists of sizes n, 0, 0.
					for (int j = 0; array != null && j < array.length(); j++) {
						DiscussInfo info = new DiscussInfo();
						info.id = array.getJSONObject(j).getString("id");
						info.url = array.getJSONObject(j).getString("url");
						info.title = array.getJSONObject(j).optString("title");
						infos.add(info);
					}
					group.infoLists.add(infos);
				}
				groups.add(group);
			}
			return groups;
		} catch (Exception e) {
			return null;
		}
	}
}
