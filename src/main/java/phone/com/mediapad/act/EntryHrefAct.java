/*
 * Shows the page named by the "url" extra. It is shown either in a WebView or, when the address
 * ends in "pdf", as a PDF view placed in pdfContainer once the file is available. onCreate sets up
 * both views, picks the branch and hides the container that is not used. showPdf builds the PDF
 * view and is reached directly from onCreate or later through openPdf. Back presses walk the
 * WebView history before closing, and pause and resume are passed on to the WebView, through
 * reflection on older platforms.
 */
package phone.com.mediapad.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import phone.com.mediapad.R;
import com.belvilio.mmutils.ImageLoader;
import com.belvilio.mmutils.Logger;
import com.belvilio.mmutils.NetworkUtils;

import java.io.File;
import java.lang.reflect.Method;

import phone.com.mediapad.config.AppConfig;

public class EntryHrefAct extends CommonAct {
	WebView webView;

	private WebSettings webSettings;
	private View refreshButton;
	private View backButton;
	private LinearLayout pdfContainer;
	/**
	 * Created on the first showPdf call and reused by later calls; onDestroy calls its d() only
	 * when it was created.
	 */
	private com.dralaren.document.f pdfDocument;
	private com.dralaren.document.c.a_2 pdfController;
	private ImageLoader downloader;
	/**
	 * Width in pixels of the default display, read in onCreate before any showPdf call, since
	 * showPdf sizes the PDF view from it.
	 */
	private int screenWidth;
	DisplayMetrics metrics;
	boolean firstLoad = true;
	String url = "";
	ProgressBar progressBar;
	/**
	 * Set from the "isFromLogo" extra; decides where the back key leads once there is no web
	 * history left.
	 */
	boolean fromLogo = false;

	/**
	 * Each call wires a fresh set of helper objects to the shared pdfDocument, opens the file at
	 * path, starts at page index 0 and adds the resulting view to pdfContainer.
	 */
	private void showPdf(String path) {
		if (pdfDocument == null) {
			pdfDocument = new com.dralaren.document.h(new org.vudroid.pdfdroid.codec.a_2());
		}

		com.dralaren.document.c.c_2 v = new com.dralaren.document.c.c_2();
		com.dralaren.document.c.b_2 e = new com.dralaren.document.c.b_2();
		e.a(this);
		pdfController = new com.dralaren.document.c.a_2();
		pdfController.a(this);
		com.dralaren.document.l pv = new com.dralaren.document.l(this, v, e, pdfController);
		v.a(pv);
		pdfDocument.a(getContentResolver());
		pdfDocument.a(pv);
		pv.a(pdfDocument);
		pdfDocument.a(Uri.fromFile(new File(path)));
		int pageIndex = 0;
		pv.a(pageIndex);
		pv.b();

		int viewWidth = screenWidth;
		// viewHeight scales b(pageIndex) by screen width over a(pageIndex). For example, width
		// 1080, a = 540 and b = 800 give 800 * 2.0 = 1600; with c() = 4 the view is laid out 1600
		// * 5 = 8000 pixels tall, while -1 (MATCH_PARENT) fills the parent's width.
		int viewHeight = (int) (pdfDocument.b(pageIndex) * ((float) viewWidth / pdfDocument.a(pageIndex)));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, viewHeight * (pdfDocument.c() + 1));
		pv.setLayoutParams(params);

		pdfContainer.addView(pv);
		// The progress bar made visible in onCreate stays up until the PDF view is in place.
		progressBar.setVisibility(View.GONE);
	}

	// Lets the download listener show the finished file.
	static void openPdf(EntryHrefAct act, String path) {
		act.showPdf(path);
	}

	@SuppressWarnings("rawtypes")
	private void invokeWebViewMethod(String method) {
		if (webView != null) {
			Class cls;
			try {
				cls = Class.forName("android.webkit.WebView");
				Method m = cls.getMethod(method);
				m.invoke(webView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		initWindow();
		setContentView(R.layout.entry_href);
		fromLogo = getIntent().getBooleanExtra("isFromLogo", false);
		downloader = new ImageLoader();
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		webView = (WebView) findViewById(R.id.entry_content);
		pdfContainer = (LinearLayout) findViewById(R.id.pdf_container);
		backButton = findViewById(R.id.entry_back);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		backButton.setOnClickListener(new EntryBackClickListener(this));
		refreshButton = findViewById(R.id.entry_refresh);
		refreshButton.setOnClickListener(new EntryRefreshClickListener(this));

		// May be null when the extra is absent; the pdf test below checks for null before calling
		// toLowerCase.
		url = getIntent().getStringExtra("url");

		webSettings = webView.getSettings();
		// With no network the WebView uses cached content first and only then the network;
		// otherwise normal cache rules apply.
		if (NetworkUtils.isNetworkAvailable(AppConfig.context)) {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webView.setWebChromeClient(new WebChromeClient());
		progressBar.setVisibility(View.VISIBLE);

		// The suffix test is case-insensitive, so ".PDF" and ".pdf" both take the PDF branch, and
		// only one of the two containers is left visible.
		if (url != null && url.toLowerCase().endsWith("pdf")) {
			webView.setVisibility(View.GONE);
			pdfContainer.removeAllViews();
			pdfContainer.setVisibility(View.VISIBLE);
			// A non-null path is shown at once; when the path is null, display is left to the
			// PdfDownloadListener, which holds this activity.
			String path = downloader.download(url, new PdfDownloadListener(this));
			if (path != null) {
				showPdf(path);
			}
		} else {
			webView.requestFocus();
			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

			Logger.debug("url:" + url);
			pdfContainer.removeAllViews();
			pdfContainer.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
			webView.loadUrl(url);
		}
		firstLoad = true;
		webView.setWebViewClient(new EntryWebViewClient(this));
	}

	@Override
	protected void onDestroy() {
		try {
			webView.loadUrl("http://www.baidu.com");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (pdfDocument != null) {
			pdfDocument.d();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean d = false;
		// Only the first back event is handled here; auto-repeats from a held key go to the
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Web history is used up first, one page per press, before the screen closes.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				if (fromLogo) {
					startActivity(new Intent(this, MainActivity.class));
					overridePendingTransition(R.anim.zooin, R.anim.zoomout);
					finish();
				} else {
					finish();
					overridePendingTransition(R.anim.stand, R.anim.down_reduce);
				}
			}
			// Back is reported as handled whichever branch ran.
			d = true;
		} else {
			d = super.onKeyDown(keyCode, event);
		}

		return d;
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Below Honeycomb, WebView.onPause is not public API, so it is reached through
			// invokeWebViewMethod. pauseTimers pauses timers for every WebView in the process, not
			// just this one.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				webView.pauseTimers();
				invokeWebViewMethod("onPause");
			} else {
				webView.onPause();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Mirrors onPause: on older platforms timers are resumed and onResume is called
			// through reflection.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				webView.resumeTimers();
				invokeWebViewMethod("onResume");
			} else {
				webView.onResume();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
