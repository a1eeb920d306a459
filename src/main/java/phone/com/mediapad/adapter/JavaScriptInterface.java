/*
 * Exposes startVideo to page JavaScript in the post WebView, where EntryAdapter registers it as
 * JSInterface; it uses the adapter's context to launch playback.
 */
package phone.com.mediapad.adapter;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import phone.com.mediapad.R;
import com.belvilio.mmutils.Logger;

import phone.com.mediapad.act.VideoPlayActivity;
import phone.com.mediapad.view.MessageToast;

public class JavaScriptInterface {
	final EntryAdapter adapter;

	public JavaScriptInterface (EntryAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	/**
	 * 播放视频
	 */
	@JavascriptInterface
	public void startVideo(String videoUrl) {
		Logger.debug("videoUrl:" + videoUrl);
		// Only urls ending in .mp4 or .MP4 open the player. Null, or a mixed case such as .Mp4,
		// shows a toast saying the format cannot be played.
		if(videoUrl != null && (videoUrl.endsWith(".mp4") || videoUrl.endsWith(".MP4"))) {
			Intent intent = new Intent(adapter.context, VideoPlayActivity.class);
			intent.putExtra("url", videoUrl);
			adapter.context.startActivity(intent);
			((Activity) adapter.context).overridePendingTransition(R.anim.down_plus,
					R.anim.stand);
		} else {
			MessageToast toast = new MessageToast(adapter.context, 4);
			toast.setText("非MP4格式,无法播放");
			toast.show();
		}
	}
}
