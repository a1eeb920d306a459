package phone.com.mediapad.adapter;

import com.belvilio.mmutils.UrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import phone.com.mediapad.model.AdInfo;

/** Fetches the article's ads (entry.adUrl: {"list": [{"image": url, "duration": seconds}]}, the top ad first) and marks the top and bottom ad to show. */
final class AdLoadThread extends Thread {
	private final EntryAdapter adapter;

	AdLoadThread(EntryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		// Without an ad URL nothing is fetched and no ad is marked.
		if (!adapter.hasAdUrl) {
			return;
		}
		ArrayList list = new ArrayList();
		try {
			JSONArray ads = new JSONObject(UrlUtils.get(adapter.entry.adUrl)).getJSONArray("list");
			for (int i = 0; i < ads.length(); i++) {
				AdInfo ad = new AdInfo();
				ad.image = ads.getJSONObject(i).optString("image");
				ad.duration = ads.getJSONObject(i).optString("duration");
				list.add(ad);
			}
		} catch (Exception e) {
			return;
		}
		// With a single ad, top and bottom both show that ad.
		EntryAdapter.postAdImage(adapter, true, list, adapter.holder.topAd, !list.isEmpty());
		EntryAdapter.postAdImage(adapter, false, list, adapter.holder.bottomAd, !list.isEmpty());
	}
}
