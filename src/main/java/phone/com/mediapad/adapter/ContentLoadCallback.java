package phone.com.mediapad.adapter;

import android.view.View;

import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.util.ContentLoader;

/** The article is in the WebView: hide the progress, let pictures load, show the read count and tell the screen. */
final class ContentLoadCallback implements ContentLoader.Callback {
	private final EntryAdapter adapter;

	ContentLoadCallback(EntryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoaded(boolean success) {
		adapter.holder.progressBar.setVisibility(View.GONE);
		// Pictures were blocked during loading; unblocking them now fetches them.
		adapter.webSettings.setBlockNetworkImage(false);
		if (success && AppConfig.isReadCountEnabled()) {
			adapter.holder.readCountText.setVisibility(View.VISIBLE);
		}
		adapter.flag = true;
		// The screen is told true whatever success was; only the read count depends on success.
		adapter.callback.onLoaded(true);
	}
}
