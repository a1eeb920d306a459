package phone.com.mediapad.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.belvilio.mmutils.share.ShareListener;

/** The end of a share, on the main thread: the wait dialog goes, a toast says how it went, and a share that went through closes the screen. */
class ShareResultListener implements ShareListener {
	private final Activity activity;
	private final ProgressDialog progressDialog;

	ShareResultListener(Activity activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}

	@Override
	public void onShareResult(final boolean success) {
		// Callers run off the main thread, so the dialog and the toast are moved onto it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
				Toast.makeText(activity, success ? "分享成功" : "分享失败", Toast.LENGTH_SHORT).show();
				// A failed share keeps the screen open so the text can be sent again.
				if (success) {
					activity.finish();
				}
			}
		});
	}
}
