package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.belvilio.effect.bean.Content;
import com.belvilio.mmutils.SyncLocks;

import java.util.HashMap;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.ConfigStore;
import standard.com.mediapad.utils.HttpUtil;
import standard.com.mediapad.utils.JsonManager;

/**
 * The tablet reader's launcher: sets up the reader's state (SyncLocks, AppConfig, ConfigStore,
 * the crash handler), notes whether this is the first launch, loads the start-up ad from the
 * server into AppConfig.startContent (a page without layout when there is none) and opens the
 * start-up ad screen.
 */
public class LogoActivity extends Activity {
	final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tablet_logo);
		SyncLocks.prepare();
		AppConfig.init(this);
		ConfigStore.init(this);
		CrashHandler.getInstance().init(getApplicationContext());
		com.belvilio.mmutils.push.ButtonStyle.pushActivity = PushAct.class;
		sendBroadcast(new Intent(this, com.belvilio.mmutils.push.PushBroadcastReceiver.class));
		AppConfig.firstLaunch = AppConfig.preferences.getBoolean("first_launch", true);
		AppConfig.editor.putBoolean("first_launch", false).commit();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = HttpUtil.doPost(AppConfig.startupAdUrl, new HashMap());
				final Content ad = json == null ? null : JsonManager.getStartupADInfo(json, "");
				handler.post(new Runnable() {
					@Override
					public void run() {
						AppConfig.startContent = ad != null ? ad : new Content();
						AppConfig.splashSeconds = AppConfig.preferences.getFloat("startupad_displaytime", AppConfig.splashSeconds);
						startActivity(new Intent(LogoActivity.this, StartUpADActivity.class));
						finish();
					}
				});
			}
		}).start();
	}
}
