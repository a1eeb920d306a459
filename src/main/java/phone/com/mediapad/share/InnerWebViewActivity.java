/*
 * Shows a URL from the intent in an in-app WebView under a TitleBar, with a loading view and an
 * InnerWebViewClient. When the intent's type is "ad" (any case), the udid extra turns on timing:
 * onStart opens an "AD_Duration" event and stamps the start time, and onStop closes it and sends
 * the elapsed milliseconds to the analytics tracker. Page views go to PageTracker on each resume
 * and pause.
 */
package phone.com.mediapad.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.analytics.tracking.android.EasyTracker;
import com.belvilio.mmutils.WebSettingsHelper;
import com.stats.tracker.PageTracker;

import phone.com.mediapad.act.CommonAct;
import phone.com.mediapad.merge.TitleBar;

import phone.com.mediapad.R;

/**
 * 应用内的webview
 */
public class InnerWebViewActivity extends CommonAct {

	String url;
	private long startTime = 0;
	WebView webView;
	View loadingView;
	String udid;
	private TitleBar titleBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.inner_webview);
		
		// module params
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		// udid is read only for type "ad", so for other pages it stays null and no ad timing
		// happens.
		if (intent.getStringExtra("type") != null && intent.getStringExtra("type").equalsIgnoreCase("ad"))
		{
			// about to add stats for this ad
			udid = intent.getStringExtra("udid");
		}
		webView = (WebView) findViewById(R.id.webview);

		// title bar
		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.refreshLayout();

		// 处理标题栏事件
		titleBar.setOnTitleBarClickListener(new TitleBarListener(this));

		disableSwipe();
		
		// 标题栏 陰影变换
		titleBarShadow = findViewById(R.id.titlebar_shadow);
		updateShadowHeight();
		
		loadingView = findViewById(R.id.loading);
		
		WebSettings settings = webView.getSettings();
		// LOAD_NO_CACHE loads the page from the network instead of the cache, and form data and
		// history are cleared before loading.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		WebSettingsHelper.configure(this, settings);
		webView.clearFormData();
		webView.clearHistory();
		webView.loadUrl(url);
		webView.setWebViewClient(new InnerWebViewClient(this));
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
	
	@Override
	protected void onStart() {
		if (udid != null && !udid.equals(""))
		{
			PageTracker.beginEvent(this, "AD_Duration", udid);
			startTime = System.currentTimeMillis();
		}
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		if (udid != null && !udid.equals(""))
		{			
			PageTracker.endEvent("AD_Duration", udid);
			EasyTracker.getInstance().setContext(this);
			// Example: started at 10,000 ms and stopped at 16,500 ms sends 6,500 ms; startTime is
			// reset on each onStart, so each visible period is timed on its own.
			EasyTracker.getTracker().sendTiming("AD_Duration", System.currentTimeMillis() - startTime, "广告内容展示间隔",udid);
		}
		super.onStop();
	}
}
