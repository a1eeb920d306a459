package phone.com.mediapad.helper;

import org.json.JSONArray;
import org.json.JSONObject;

import phone.com.mediapad.model.DiscussList;

/** Reads a page of comments: {"status": 1, "count": n, "list": [{"username", "content", "time"}]}. */
public class DiscussParser {
	/** The page; status 0 and no items when the reply is missing or not a page. */
	public static DiscussList parse(String response, int page) {
		DiscussList list = new DiscussList();
		try {
			// Any exception gives status 0, and comments added before the failure stay in items.
			JSONObject json = new JSONObject(response);
			JSONArray items = json.getJSONArray("list");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				DiscussList.Comment comment = new DiscussList.Comment();
				comment.username = item.optString("username");
				comment.content = item.optString("content");
				comment.time = item.optString("time");
				list.items.add(comment);
			}
			// Without a count, the number of comments on this page is used.
			list.count = json.optInt("count", list.items.size());
			// Read last, so a reply with no status still keeps its items but ends as status 0.
			list.status = json.getInt("status");
		} catch (Exception e) {
			list.status = 0;
		}
		return list;
	}
}
