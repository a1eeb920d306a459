package com.belvilio.mmutils;

import org.json.JSONObject;

/** Reading the servers' JSON replies. */
public class JsonUtils {
	/** The value under key as text; "" when the key is missing or null. */
	public static String getString(JSONObject object, String key) {
		// isNull is true both for a missing key and for a JSON null, so neither one comes back as
		// the text "null".
		return object.isNull(key) ? "" : object.optString(key, "");
	}
}
