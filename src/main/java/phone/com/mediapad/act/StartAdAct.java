/*
 * Full-screen splash for the start advertisement described by LogoActivity.adInfo. It always
 * schedules an AdTimeoutRunnable after displayDuration milliseconds, whether or not ad info
 * exists. With ad info present, it adds a click listener when a click URL is set and reads the
 * duration. It then loads the image through ImageLoader and posts an AdShowRunnable when the
 * returned bitmap is usable.
 */
package phone.com.mediapad.act;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import phone.com.mediapad.R;
import com.belvilio.mmutils.ImageLoader;

public class StartAdAct extends Activity {

	/**
	 * 广告处理使用的Handler
	 */
	Handler handler = new Handler();

	boolean adClicked = false;

	/**
	 * 广告的显示时间
	 */
	private int displayDuration = 3 * 1000;

	boolean timeoutReached = false;

	ImageView adImage;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fullscreen flag and FEATURE_NO_TITLE are applied before setContentView, since
		// requestWindowFeature must come before any content is set.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		com.b.a.f.a(true);
		com.b.a.f.c(this);

		setContentView(R.layout.start_ad);
		adImage = (ImageView) findViewById(R.id.ad_image);
		if (LogoActivity.adInfo != null) {
			// 有点击响应
			if (!TextUtils.isEmpty(LogoActivity.adInfo.clickUrl)) {
				adImage.setOnClickListener(new AdClickListener(
						this));
			}
			// 获取广告的时长
			try {
				// The duration string is in seconds, so "5" gives 5000 ms; a null or non-numeric
				// value throws, is caught, and the 3000 ms default stays.
				displayDuration = Integer.valueOf(LogoActivity.adInfo.duration)
						* 1000;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 初始化图像加载器
			imageLoader = new ImageLoader();
			// 显示广告内容
			Bitmap adImagebitmap = imageLoader.loadBitmap(LogoActivity.adInfo.imageUrl,
					new AdLoadCallback(this), new Object[0]);
			// Only a non-null bitmap that is not recycled is posted, and the 0 ms delay still
			// defers showing it until after onCreate returns.
			if (adImagebitmap != null && !adImagebitmap.isRecycled())
				handler.postDelayed(new AdShowRunnable(this,
						adImagebitmap), 0);

			// Google Analytics - 广告显示Hit
			com.b.a.f.a(this, "StartAD");
			// The label joins campaign, ad id and image URL with slashes; campaign c, id 7 and URL
			// u give "c/7/u".
			String flurryLabel = LogoActivity.adInfo.campaign + "/"
					+ LogoActivity.adInfo.adId + "/"
					+ LogoActivity.adInfo.imageUrl;
			com.google.analytics.tracking.android.p.a().a((Context) this);
			com.google.analytics.tracking.android.p.b().a("StartAD", "show", flurryLabel, null);

		}
		// 广告时长到达后执行
		handler.postDelayed(new AdTimeoutRunnable(this), displayDuration);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.b.a.f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.b.a.f.b(this);
	}
}
