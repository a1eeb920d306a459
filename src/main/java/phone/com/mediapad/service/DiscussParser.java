package phone.com.mediapad.service;

import org.json.JSONArray;
import org.json.JSONObject;

import phone.com.mediapad.model.DetailData;
import phone.com.mediapad.model.DiscussList;

/** Reads a detail page: {"status": 1, "content": text, "list": [{"username", "content", "time"}]}. */
public class DiscussParser {
	/** The page; null when the reply is not one or its status is not 1. */
	public static DetailData parse(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// A missing status also throws here, which returns null.
			if (json.getInt("status") != 1) {
				return null;
			}
			DetailData data = new DetailData();
			// "content" is required, and without it the page is null. A missing "list" only means
			// no comments.
			data.content = json.getString("content");
			JSONArray items = json.optJSONArray("list");
			for (int i = 0; items != null && i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				DiscussList.Comment comment = new DiscussList.Comment();
				// Missing comment fields become "" rather than null.
				comment.username = item.optString("username");
				comment.content = item.optString("content");
				comment.time = item.optString("time");
				data.comments.add(comment);
			}
			return data;
		} catch (Exception e) {
			return null;
		}
	}
}
