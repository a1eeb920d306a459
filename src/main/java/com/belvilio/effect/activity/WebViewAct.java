/*
 * Shows a web page in a WebView, with the title bar's spinner and progress bar turned on and an
 * optional lock to landscape. The page address comes from the intent's "data" extra. JavaScript
 * and local file access are turned on, while file URLs are blocked from reaching other files or
 * origins where the platform allows that. A chrome client, a page client and a close button
 * listener each get this activity.
 */
package com.belvilio.effect.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.belvilio.effect.R;

/**
 * 网页
 * 
 */
public class WebViewAct extends Activity {

    private WebView webView;
    private WebSettings webSettings;
    String pageData;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window features must be requested before setContentView, and the progress
        // indicators are only shown for features requested here.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        requestWindowFeature(Window.FEATURE_PROGRESS);

        setProgressBarIndeterminateVisibility(true);
        setProgressBarVisibility(true);

        Intent intent = getIntent();
        pageData = intent.getStringExtra("data");

        // Landscape defaults to false, which leaves the orientation up to the system.
        boolean isLandscape = intent.getBooleanExtra("Landscape", false);

        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        setContentView(R.layout.effect_fade_webview);

        webView = (WebView) findViewById(R.id.webview);

        webSettings = webView.getSettings();

        // setPluginsEnabled(true) stood here; plugins are gone from the SDK (API 18 on).
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultZoom(ZoomDensity.MEDIUM);
        webSettings.setAllowFileAccess(true);
        // Those two setters exist only from API 16 (Jelly Bean), so the check avoids calling them
        // on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }
        webSettings.setJavaScriptEnabled(true);

        webView.setWebChromeClient(new WebViewActChromeClient(this));

        webView.setWebViewClient(new WebViewActPageClient(this));

        // 加载页面
        webView.loadUrl(pageData);

        // 点击退出按钮
        ImageButton closeBtn = (ImageButton) findViewById(R.id.webview_close_button);
        closeBtn.setOnClickListener(new WebViewActCloseClickListener(this));
    }

}
