/*
 * Loads either a network URL or a file under the view's dataDirectory into a WebView that
 * initWebView creates and configures, so initWebView has to run before loadContent. Both methods
 * do nothing when url is null or empty. A relative path is loaded only when it resolves inside
 * dataDirectory.
 */
package com.belvilio.effectX.salmon.SalmonWebView;

import android.content.Context;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.UIView;

import java.io.File;
import java.io.IOException;

public class SalmonWebView_bak extends UIView {
	public String url;
	private WebView webView;
	
	@Override
	public final void loadContent() {
		super.loadContent();
		if (url != null && !"".equals(url)) {
			if (URLUtil.isNetworkUrl(url)) {
				webView.loadUrl(url);
			} else {
				File base = new File(String.valueOf(dataDirectory));
				// Resolving url against base and comparing canonical paths rejects a url such as
				// "../x" that would climb out of dataDirectory.
				if (isInsideDirectory(base, new File(base, url))) {
					webView.loadUrl("file://" + dataDirectory + File.separator + url);
				}
			}
		}
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links before the comparison. The separator
	 * appended to the prefix keeps a sibling such as "/data/app2" from matching base "/data/app".
	 * Any IOException counts as outside.
	 */
	private static boolean isInsideDirectory(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.equals(basePath) || targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	
	@Override
	public final void initWebView() {
		// Without a url no WebView is created, so webView stays null.
		if (url != null && !"".equals(url)) {
			webView = new WebView(context);
			addView(webView, new AbsoluteLayout.LayoutParams(getLayoutParams().width, getLayoutParams().height, 0, 0));
			WebView webview = webView;
			WebSettings settings = webview.getSettings();
			settings.setPluginsEnabled(true);		// Flash内容
			settings.setLoadsImagesAutomatically(true); // 自动加载图片
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);		// 默认缩放
			settings.setAllowFileAccess(true);
			settings.setJavaScriptEnabled(true);
			webview.setWebChromeClient(new SalmonChromeClient(this));
			webview.setWebViewClient(new SalmonViewClient(this));
		}
	}
	
	public SalmonWebView_bak(Context context) {
		super(context);
	}
}
