package com.belvilio.effect.weibo_300;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.belvilio.effect.R;
import com.belvilio.effectX.statistics.StatisticsReporter;

/** The outcome of a share, on the main thread: 1 sent (the screen closes), 0 not sent (the send button comes back). */
class ShareHandler extends Handler {
	static final int FAILED = 0;
	static final int SENT = 1;
	private final ShareActivity_300 activity;

	ShareHandler(ShareActivity_300 activity) {
		// The main looper lets any thread post an outcome while the toasts and views are only
		// touched on the main thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	/** Posts the outcome sent or not. */
	void post(boolean sent) {
		// true becomes SENT and false becomes FAILED; no other message is posted.
		obtainMessage(sent ? SENT : FAILED).sendToTarget();
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == SENT) {
			Toast.makeText(activity, R.string.effect_weibo_send_success_text, Toast.LENGTH_SHORT).show();
			// The "type" extra of the launching intent is reported as the share kind, or 0 when it
			// is missing.
			StatisticsReporter.report("社交分享", "发送", String.valueOf(activity.getIntent().getIntExtra("type", 0)));
			activity.finish();
		} else {
			Toast.makeText(activity, R.string.effect_weibo_send_error_text, Toast.LENGTH_SHORT).show();
			// A failed share keeps the screen and its text open so the reader can send again.
			activity.sendProgress.setVisibility(View.GONE);
			activity.sendButton.setVisibility(View.VISIBLE);
		}
	}
}
