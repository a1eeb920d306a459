package com.belvilio.effectX.salmon.SalmonYidaozouAttentionButton;

import android.widget.Toast;

import com.belvilio.effect.R;
import com.belvilio.mmutils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * A request to the follow service, run off the main thread: action "check", "follow" or
 * "unfollow" of info.targetId by the signed-in account (the engine's account), with the page's
 * info.userId; the reply {"code": 0, "followed": bool} sets the
 * button (chosen look while followed). A failure shows the network error and leaves the button.
 */
class AttentionRequest implements Runnable {
	/** The follow service. */
	static String url = "http://api.publisher.example/tablet/api_attention.php";

	private final SalmonYidaozouAttentionButton button;
	private final String action;

	AttentionRequest(SalmonYidaozouAttentionButton button, String action) {
		this.button = button;
		this.action = action;
	}

	@Override
	public void run() {
		// Stays null on any failure or on a code other than 0. The posted UI step reads null as
		// failure.
		Boolean followed = null;
		try {
			// action goes unencoded, since it is one of the fixed words the subclasses pass. A
			// null id makes encode throw, which counts as failure.
			HttpURLConnection connection = (HttpURLConnection) new URL(url + "?action=" + action + "&user_id="
					+ URLEncoder.encode(button.info.userId, "UTF-8") + "&account=" + URLEncoder.encode(button.controller.account, "UTF-8") + "&target_id=" + URLEncoder.encode(button.info.targetId, "UTF-8"))
					.openConnection();
			// 15 seconds each for connecting and for reading, so a stalled service ends as a
			// failure rather than holding the thread.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
			}
			// The whole body is read before parsing, since the JSON must be complete.
			JSONObject reply = new JSONObject(body.toString("UTF-8"));
			if (reply.optInt("code", -1) == 0) {
				// A missing or non-boolean followed throws, and the catch treats that as failure.
				followed = reply.getBoolean("followed");
			}
		} catch (Exception e) {
			Logger.logError("follow request " + action + " failed", e);
		}
		final Boolean result = followed;
		// The button is changed only through post, on its own thread.
		button.post(new Runnable() {
			@Override
			public void run() {
				// busy clears on success and failure alike, so taps work again either way.
				button.busy = false;
				if (result == null) {
					// A failed check stays quiet because the reader did not ask for it. The button
					// keeps its look.
					if (!"check".equals(action)) {
						Toast.makeText(button.context, R.string.effect_net_error, Toast.LENGTH_SHORT).show();
					}
					return;
				}
				button.pending = result;
				if (result) {
					button.applyHighlightStyle();
				} else {
					button.applyNormalStyle();
				}
			}
		});
	}
}
