/*
 * Previews one image taken from intent extras and posts it, together with the extra's text,
 * through ShareHelper2. onCreate reads content, type, imageurl and linkid, loads the preview the
 * same way as the main share screen, and attaches ImageShareTitleBarListener to the title bar.
 * initSinaShare creates the helper once and starts ImageSinaShareTask, and shareToSina then
 * downloads any remote image and uploads it. onActivityResult passes every result to the helper's
 * auth handler whenever one exists.
 */
package phone.com.mediapad.share;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;

import phone.com.mediapad.R;
import com.belvilio.mmutils.FileCache;
import com.belvilio.mmutils.ImageLoader;
import com.belvilio.mmutils.share.ShareHelper2;
import phone.com.mediapad.act.CommonAct;
import phone.com.mediapad.Constants;
import phone.com.mediapad.merge.TitleBar;

public class ShareImageActivity extends CommonAct implements View.OnClickListener {
	ImageView imageView;

	String content;
	ProgressDialog progressDialog;
	ProgressBar progressBar;
	ShareHelper2 sinaShare;
	String imageUrl;
	private Intent intent;
	private TitleBar titleBar;
	Bitmap bitmap;
	int type;
	/**
	 * Built during construction, so it is tied to the main thread and is handed to ShareHelper2.
	 */
	Handler handler = new Handler();
	ImageLoader imageLoader = new ImageLoader();
	String linkId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_image);
		initActivity();
		intent = getIntent();
		// Requires the launching intent to carry extras; getExtras() returns null otherwise.
		Bundle extras = intent.getExtras();
		content = extras.getString("content");
		this.type = extras.getInt("type");
		imageUrl = extras.getString("imageurl");
		linkId = extras.getString("linkid");
		imageView = (ImageView) findViewById(R.id.share_image);
		progressBar = (ProgressBar) findViewById(R.id.share_image_progressbar);
		titleBar = (TitleBar) findViewById(R.id.title);
		titleBar.refreshLayout();
		this.titleBar.setOnTitleBarClickListener(new ImageShareTitleBarListener(this));
		progressDialog = new ProgressDialog(this);

		titleBarShadow = findViewById(R.id.titlebar_shadow);
		updateShadowHeight();

		// A null imageurl hides both the image and the spinner; a remote address shows a bitmap at
		// once only if the loader returns a usable one.
		if (this.imageUrl != null) {
			if (TextUtils.isEmpty(this.imageUrl))
				this.imageUrl = "";
			if (this.imageUrl.contains("http://") || this.imageUrl.contains("https://")) {
				Bitmap bitmap1 = this.imageLoader
						.loadBitmap(this.imageUrl,
								new ImageShareLoadListener(this), new Object[0]);
				if ((bitmap1 != null) && (!bitmap1.isRecycled())) {
					this.bitmap = bitmap1;
					this.imageView.setImageBitmap(bitmap1);
					this.progressBar.setVisibility(View.GONE);
				}

			} else {
				if (TextUtils.isEmpty(this.imageUrl))
					this.imageUrl = "";
				// A local path that exists but cannot be decoded leaves the view empty while
				// hiding the spinner.
				if (new File(this.imageUrl).exists()) {
					this.bitmap = BitmapFactory
							.decodeFile(this.imageUrl);
					if (this.bitmap != null) {
						this.imageView.setImageBitmap(this.bitmap);
					}
					this.progressBar.setVisibility(View.GONE);
				} else {
					this.imageView.setVisibility(View.GONE);
					this.progressBar.setVisibility(View.GONE);
				}
			}

		} else {
			this.imageView.setVisibility(View.GONE);
			this.progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View paramView) {
	}

	/**
	 * Sends the original content extra, because this screen has no editable text. With a null or
	 * empty imageUrl the dialog is shown but no helper call is made.
	 */
	static void shareToSina(ShareImageActivity activity) {
		activity.progressDialog.setTitle(activity.getString(R.string.share_to_sina_waiting));
		activity.progressDialog.show();
		if (activity.imageUrl != null && !"".equals(activity.imageUrl)) {
			if (TextUtils.isEmpty(activity.imageUrl)) {
				activity.imageUrl = "";
			}
			// A remote address is downloaded into the image cache and the local path is uploaded;
			// a local path is used as given.
			String imagePath = (activity.imageUrl.contains("http://") || activity.imageUrl.contains("https://"))
					? FileCache.downloadFile(activity, Constants.imageCacheDir, activity.imageUrl)
					: activity.imageUrl;
			activity.sinaShare.shareTextWithImage(activity.content, imagePath, new ImageSinaShareListener(activity));
		}
	}

	/**
	 * initialize sina share
	 */
	protected final void initSinaShare() {
		// The helper is created once and reused, and each call starts a new ImageSinaShareTask
		// thread.
		if (sinaShare == null) {
			sinaShare = new ShareHelper2(this, handler);
		}

		new Thread(new ImageSinaShareTask(this)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded, whatever its request code, once the helper and its auth
		// handler exist.
		if (sinaShare != null && sinaShare.getAuthHandler() != null) {
			sinaShare.getAuthHandler().handleActivityResult(requestCode, resultCode, data);
		}
	}
}
