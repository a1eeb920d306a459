/*
 * Gives a view pager one WebView per page string, built when the pager asks for it and removed
 * when the pager drops it. The view itself is the key object, so isViewFromObject compares by
 * identity. Links tapped inside a page never load there; they go to the page listener.
 */
package com.belvilio.effectX.salmon.MultiplePagesWebView;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvilio.mmutils.WebSettingsHelper;

import java.util.List;

/** The pages of the web pager, a web view each; their links go to the page listener. */
class PagerAdapter extends android.support.v4.view.PagerAdapter {
	private final Context context;
	private final List pages;
	private final MultiplePagesWebView owner;
	/**
	 * Set after construction; while it is null, tapped links are dropped.
	 */
	private PagerListener pageListener;

	PagerAdapter(Context context, List pages, MultiPageWebViewPager pager, MultiplePagesWebView owner) {
		this.context = context;
		this.pages = pages;
		this.owner = owner;
	}

	void setPageListener(PagerListener listener) {
		pageListener = listener;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		WebView webView = new WebView(context);
		webView.setBackgroundColor(Color.WHITE);
		WebSettingsHelper.configure(context, webView.getSettings());
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (pageListener != null) {
					pageListener.openUrl(url);
				}
				// Returning true stops the page's own web view from loading the link.
				return true;
			}
		});
		String page = (String) pages.get(position);
		webView.loadUrl(URLUtil.isNetworkUrl(page) ? page : "file://" + owner.resolvePath(page));
		container.addView(webView);
		return webView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
