/*
 * Shows the font list. loadFontList starts a FontListLoader thread. showFontList builds a
 * FontListAdapter when AppConfig.fontList is set and posts FontAdapterReadyTask or
 * FontListMissingTask to the main-thread handler. While the screen is started, a
 * FontDownloadReceiver gets "action.download.percent" broadcasts.
 */
package phone.com.mediapad.act;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import phone.com.mediapad.R;
import com.stats.agent.PageTracker;

import phone.com.mediapad.adapter.FontListAdapter;
import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.config.Dimens;
import phone.com.mediapad.merge.TitleBar;

public class FontSettingAct extends CommonAct {
	Handler handler = new Handler();
	ListView fontListView;
	String fontName;
	FontListAdapter fontAdapter;
	View loadingView;
	private TitleBar titleBar;

	// Creates the adapter when font data is available and hands the UI update to the handler.
	static void showFontList(FontSettingAct act) {
		if (AppConfig.fontList != null) {
			act.fontAdapter = new FontListAdapter(act);
			act.handler.post(new FontAdapterReadyTask(act));
		} else {
			act.handler.post(new FontListMissingTask(act));
		}
	}

	/**
	 * Each call starts a new thread, and both onCreate and onResume call it, so a fresh launch
	 * starts two loads.
	 */
	private void loadFontList() {
		new Thread(new FontListLoader(this)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.font_setting);
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.refreshLayout();
		titleBar.setOnTitleBarClickListener(new FontSettingTitleBarListener(this));
		titleBarShadow = findViewById(R.id.titlebar_shadow);
		initShadow();
		fontListView = (ListView) findViewById(R.id.font_listview);
		fontListView.setDividerHeight(Dimens.fontListDividerHeight);
		fontListView.setPadding(0, Dimens.fontListTopPadding, 0, 0);
		loadingView = findViewById(R.id.loading);
		loadFontList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	protected void onResume() {
		loadFontList();
		super.onResume();
		PageTracker.onResume(this);
	}

	@Override
	protected void onStart() {
		// Registered in onStart and unregistered in onStop, so each registration has a matching
		// removal and broadcasts arrive only while the screen is started.
		IntentFilter filter = new IntentFilter("action.download.percent");
		registerReceiver(downloadReceiver, filter);
		super.onStart();
	}

	@Override
	protected void onStop() {
		unregisterReceiver(downloadReceiver);
		super.onStop();
	}

	/**
	 * Built when the activity is constructed, so it exists before onStart registers it.
	 */
	BroadcastReceiver downloadReceiver = new FontDownloadReceiver(this);
}
