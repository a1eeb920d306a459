package com.belvilio.effectX.salmon.SalmonWebView;

import android.content.Context;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.statistics.StatisticsReporter;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.mmutils.WebSettingsHelper;

import java.io.File;

public class SalmonWebView extends UIView {

	public String url;
	private WebView webView;
	
	@Override
	public final void startAnimation2() {
		super.startAnimation2();
		if (url != null && !"".equals(url)) {
			if (URLUtil.isNetworkUrl(url)) {
				StatisticsReporter.report("", "", url);
			    webView.loadUrl(url);
			} else {
				webView.loadUrl(new StringBuilder("file://").append(basePath).append(File.separator).append(url).toString());
			}
		}
	}
	
	@Override
	public final void onReset() {
		if (url != null && !"".equals(url)) {
			webView = new WebView(context);
		    webView.setWebViewClient(new WebClient(this));
		    addView(webView, new AbsoluteLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height, 0, 0));
			WebSettingsHelper.configure(context, webView.getSettings());
			WebView webView = this.webView;
			webView.getSettings().setSupportZoom(false);
			webView.getSettings().setBuiltInZoomControls(false);
		}
	}
	
	public SalmonWebView(Context context) {
		super(context);
	}
}
