/*
 * Splash screen: it shows a centered logo, replaces the home-screen shortcut on first run, and
 * posts EnterMainTask to run two seconds later. Meanwhile it starts FontCopyTask, StartupAdLoader,
 * CacheCleanTask, CrashLogTask and ShareCheckTask on their own threads and refreshes the login
 * state. handleStartupAd stores the parsed ad in the static adInfo and posts StartupAdShowTask,
 * and the static adShown is reset to false on each create.
 */
package phone.com.mediapad.act;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import phone.com.mediapad.R;
import com.belvilio.mmutils.ImageLoader;
import com.belvilio.mmutils.SyncLocks;
import com.stats.agent.PageTracker;

import phone.com.mediapad.Constants;
import phone.com.mediapad.bean.StartupAd;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.helper.CommentSender;
import phone.com.mediapad.helper.DataParser;

public class LogoActivity extends Activity {
	ImageLoader downloader;
	private ImageView centerLogo;
	private ImageView logoImage;
	Handler handler = new Handler();
	/**
	 * Holds the request address with the app version and device model as query parameters, built
	 * in onCreate.
	 */
	String startupAdUrl = "";
	ImageView adImage;
	public static boolean adShown = false;
	public static StartupAd adInfo = null;

	// Parses the startup ad response and shows the ad on the UI thread when one was found.
	static void handleStartupAd(LogoActivity activity, String response) {
		// adInfo is assigned even when parsing fails, so a null result clears any ad from an
		// earlier launch.
		if ((adInfo = DataParser.parseStartupAd(response)) != null) {
			activity.handler.post(new StartupAdShowTask(activity));
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		// Window flags and the no-title feature are set before super.onCreate and setContentView,
		// because requesting a window feature after content is set throws AndroidRuntimeException.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(arg0);
		String version = "";
		String device = "";
		PackageManager manager = getPackageManager();
		// If the package lookup throws, version and device both stay empty, since device is
		// assigned only after versionName is read.
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			version = info.versionName;
			device = Build.MODEL;
		} catch (Exception e) {
			e.printStackTrace();
		}
		startupAdUrl = "http://api.news.example/startup_ad.php?version=" + version + "&platform=android&device=" + device;
		PageTracker.setKey(Constants.trackerKey);
		PageTracker.onLaunch(this);
		com.belvilio.mmutils.push.ButtonStyle.pushActivity = PushAct.class;
		sendBroadcast(new Intent(this, com.belvilio.mmutils.push.PushBroadcastReceiver.class));
		setContentView(R.layout.logo);
		downloader = new ImageLoader();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false; /* 不进行图片抖动处理 */
		// inScaled false keeps the bitmap at its pixel size instead of scaling it to screen
		// density; the view's size comes from Dimens instead.
		options.inScaled = false;
		options.inSampleSize = 1; /* 缩小倍数 */
		options.inPurgeable = true; /* 同时设置才会有效 */
		options.inInputShareable = true; /* 当系统内存不够时候图片自动被回收 */
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		centerLogo = (ImageView) findViewById(R.id.logo_center);
		logoImage = (ImageView) findViewById(R.id.logo_image);
		centerLogo.setVisibility(View.VISIBLE);
		logoImage.setVisibility(View.GONE);
		Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo_center, options);
		// The Dimens size and the image are applied only if decoding succeeded; otherwise the view
		// keeps its layout size and shows no image.
		if (logoBitmap != null && !logoBitmap.isRecycled()) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) centerLogo.getLayoutParams();
			params.width = Dimens.logoCenterWidth;
			params.height = Dimens.logoCenterHeight;
			centerLogo.setImageBitmap(logoBitmap);
		}
		adImage = (ImageView) findViewById(R.id.ad_image);
		// shortcut_flag is stored before the broadcasts, so the shortcut swap runs at most once
		// while these preferences last, even if the broadcasts have no effect.
		if (!Boolean.valueOf(SyncLocks.preferences.getBoolean("shortcut_flag", false))) {
			SyncLocks.editor.putBoolean("shortcut_flag", true).commit();
			final String APP_TITLE = getString(R.string.app_name);
			// Asks the launcher to remove any shortcut with this name, then to install one that
			// opens LogoActivity with "duplicate" set to false.
			Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, APP_TITLE);
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setClass(this, LogoActivity.class);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			sendBroadcast(shortcut);
			final int APP_ICON = R.drawable.app_icon;
			final String APP_TITLE2 = getString(R.string.app_name);
			shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			Parcelable icon = Intent.ShortcutIconResource.fromContext(this, APP_ICON);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, APP_TITLE2);
			shortcut.putExtra("duplicate", false);
			intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setClass(this, LogoActivity.class);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			sendBroadcast(shortcut);
		}
		adShown = false;
		new Thread(new FontCopyTask(this)).start();

		// EnterMainTask runs on the main thread 2000 ms after create, whether or not the
		// background threads below have finished.
		handler.postDelayed(new EnterMainTask(this), 2000);
		new Thread(new StartupAdLoader(this)).start();
		new Thread(new CacheCleanTask(this)).start();
		new Thread(new CrashLogTask(this)).start();
		CommentSender.refreshLoginState(AppConfig.context);
		new Thread(new ShareCheckTask(this)).start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		PageTracker.onResume(this);
	}

}
