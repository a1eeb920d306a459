/*
 * Shows the pages in pageSource either as one WebView inside a horizontal scroller, when there is
 * exactly one page and singlePage is set, or as a MultiPageWebViewPager backed by a PagerAdapter.
 * As the pager's PageListener, it locks the controller's paging while a finger is down and unlocks
 * it on release or on an edge swipe, but only when flags equals the controller's current page.
 * openInnerWebView lays a browser panel with back, forward and close buttons over the content, and
 * stopAnimation releases that panel and returns the pager to page one.
 */
package com.belvilio.effectX.salmon.MultiplePagesWebView;

import android.content.Context;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TableRow;

import com.belvilio.effect.R;
import com.belvilio.effectX.statistics.StatisticsReporter;
import com.belvilio.effectX.salmon.gesture.SwipeDetector;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.mmutils.HardwareUtils;
import com.belvilio.mmutils.WebSettingsHelper;

import java.io.File;

@SuppressLint("JavascriptInterface")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class MultiplePagesWebView extends UIView implements PageListener {
	private MultiPageWebViewPager pager;
	private PagerAdapter pagerAdapter;
	WebView innerWebView;
	View innerView;
	public PageData pageSource;
	private WebView singleWebView;
	private boolean singlePage;
	AbsoluteLayout.LayoutParams layoutParams8;

	public int screenWidth;
	public int screenHeight;

	private String toFileUrl(String relativePath) {
		return "file://" + resolvePath(relativePath);
	}

	// Replaces any open inner page with a new one for the url and slides it in from the bottom
	void openInnerWebView(String url) {
		// Releasing first keeps at most one inner panel attached.
		releaseInnerWebView();
		innerView = LayoutInflater.from(context).inflate(R.layout.effect_multipage_inner_webview, null);
		ImageButton backButton = (ImageButton) innerView.findViewById(R.id.webview_goback_button);
		backButton.setOnClickListener(new GoBackClickListener(this));
		// Both navigation buttons start hidden and disabled; the web view client receives both
		// buttons along with this view.
		backButton.setVisibility(View.INVISIBLE);
		backButton.setEnabled(false);
		ImageButton forwardButton = (ImageButton) innerView.findViewById(R.id.webview_goforward_button);
		forwardButton.setOnClickListener(new GoForwardClickListener(this));
		forwardButton.setVisibility(View.INVISIBLE);
		forwardButton.setEnabled(false);
		innerWebView = (WebView) innerView.findViewById(R.id.webview);
		WebSettings webSettings = innerWebView.getSettings();
		WebSettingsHelper.configure(context, webSettings);
		innerWebView.setWebViewClient(new InnerWebViewClient(this, backButton, forwardButton));
		StatisticsReporter.report("", "", url);
		innerWebView.loadUrl(url);
		((ImageButton) innerView.findViewById(R.id.webview_close_button))
				.setOnClickListener(new CloseClickListener(this));
		// The panel is hidden while it is added, then slides up from one own height below its
		// place over 500 ms.
		innerView.setVisibility(View.INVISIBLE);
		addView(innerView);
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.0F);
		animation.setDuration(500);
		innerView.startAnimation(animation);
		innerView.setVisibility(View.VISIBLE);
	}

	final boolean fileExists(String relativePath) {
		File file = new File(resolvePath(relativePath));
		return file.exists();
	}

	final void releaseInnerWebView() {
		if (innerWebView != null) {
			try {
				innerWebView.stopLoading();
				// onPause is called only when HardwareUtils reports that the device can pause a
				// web view; if any call throws, the reference is kept.
				if (HardwareUtils.canPauseWebView()) {
					innerWebView.onPause();
				}
				innerWebView = null;
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		if (innerView != null) {
			// The panel reference is cleared only when it has a parent, so a detached panel stays
			// referenced.
			if (innerView.getParent() != null) {
				((ViewGroup) innerView.getParent()).removeView(innerView);
				innerView = null;
			}
		}
	}

	@Override
	public final void startAnimation2() {
		super.startAnimation2();
		if (pager != null) {
			pager.setCurrentItem(0);
		}
	}

	@Override
	public final void stopAnimation() {
		super.stopAnimation();
		if (pager != null) {
			pager.setCurrentItem(0);
		}
		releaseInnerWebView();
	}

	@Override
	public final void onReset() {
		super.onReset();
		
		DisplayMetrics dm2 = new DisplayMetrics();
		dm2 = getResources().getDisplayMetrics();
		screenWidth = dm2.widthPixels;
		screenHeight = dm2.heightPixels;
		
		// Screen size is recorded even when there are no pages to build.
		if (pageSource == null || pageSource.pages == null || pageSource.pages.isEmpty()) {
			return;
		}
		
		// The cast requires AbsoluteLayout params; their width and height size both the single web
		// view and the pager.
		layoutParams8 = (AbsoluteLayout.LayoutParams) getLayoutParams();
		
		if (pageSource.pages.size() == 1 && singlePage) {
			// forSingleWebView
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(R.layout.webview_parent, null);
			HorizontalScrollView hsv = (HorizontalScrollView) view
					.findViewById(R.id.hsv);
			TableRow tr = (TableRow) view.findViewById(R.id.tr);


			// The swipe detector gets the scroller and the view size, and the touch listener
			// passes scroller touches into the gesture detector.
			SwipeDetector oSwipeDetector = new SwipeDetector(context,
					hsv, layoutParams8.width, layoutParams8.height);
			GestureDetector gDetector = new GestureDetector(oSwipeDetector);
			hsv.setOnTouchListener(new TouchListener(this, gDetector,hsv));

			TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
					layoutParams8.width, layoutParams8.height);

			singleWebView = new WebView(context);
			singleWebView.setLayoutParams(layoutParams);
			singleWebView.setBackgroundColor(Color.WHITE);
			singleWebView.setVerticalScrollBarEnabled(false);
			WebSettings webSettings = singleWebView.getSettings();
			WebSettingsHelper.configure(context, webSettings);
			webSettings.setSupportZoom(false);
			webSettings.setBuiltInZoomControls(false);
			// Page scripts reach JavascriptBridge under the name "android".
			singleWebView.addJavascriptInterface(new JavascriptBridge(this),
					"android");
			singleWebView.setWebViewClient(new SingleWebViewClient(this));

			// A network URL is reported and loaded directly; a local path is loaded as a file URL
			// only if the file exists, and otherwise the web view stays blank.
			if (URLUtil.isNetworkUrl((String) pageSource.pages.get(0))) {
				StatisticsReporter.report("", "",
						(String) pageSource.pages.get(0));
				singleWebView.loadUrl((String) pageSource.pages.get(0));
			} else if (fileExists((String) pageSource.pages.get(0))) {
				singleWebView.loadUrl(toFileUrl((String) pageSource.pages.get(0)));
			} 
			
			tr.addView(singleWebView);

			addView(view);
		} else {
			// The pager gets the page count so it can tell when a swipe starts on the last page.
			pager = new MultiPageWebViewPager(context, this,
					pageSource.pages.size());
			pagerAdapter = new PagerAdapter(context, pageSource.pages, pager, this);
			pagerAdapter.setPageListener(new PagerListener(this));
			pager.setAdapter(pagerAdapter);
			addView(pager, new AbsoluteLayout.LayoutParams(
					layoutParams8.width, layoutParams8.height, 0, 0));
		}
	}

	@Override
	public final void onEdgeLeft() {
		// Views on other pages never change the lock. onEdgeLeft and openPhotoView both only
		// unlock paging here.
		if (this.flags == controller.currentPage) {
			controller.setPagingLocked(false);
		}
	}

	@Override
	public final void openPhotoView() {
		if (this.flags == controller.currentPage) {
			controller.setPagingLocked(false);
		}

	}

	@Override
	public final void onTouchDown() {
		// Paging stays locked while a finger is down, so horizontal drags move pages instead of
		// the outer controller.
		if (this.flags == controller.currentPage) {
			controller.setPagingLocked(true);
		}

	}

	@Override
	public final void onTouchUp() {
		if (this.flags == controller.currentPage) {
			controller.setPagingLocked(false);
		}
	}

	public MultiplePagesWebView(Context context) {
		super(context);
	}
}
