/*
 * Opens a URL from the intent's "url" extra in an embedded WebView, with caching off, form data
 * and history cleared, and a custom client attached. Before that, onCreate works out a scale
 * factor that fits an 800x1280 portrait (or 1280x800 landscape) reference layout into the actual
 * screen, and stores it in the scale field for other code to read.
 */
package com.belvilio.effect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belvilio.effect.R;
import com.belvilio.mmutils.WebSettingsHelper;
import com.belvilio.mmutils.Logger;

/**
 * @Description 内部WebView
 */
public class InnerWebViewActivity extends Activity {
    
    View leftActionContainer;
    View leftTitleButton;
    
    WebView webView;
    View loadingView;
    
    /**
     * Holds the time of the last click, starting at 0; nothing in onCreate updates it.
     */
    long lastClickTime = 0;
    
    String url;
    
    /**
     * Stays 1.0 until onCreate replaces it with the fitted reference scale.
     */
    float scale = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inner_webview);
       
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        // The new DisplayMetrics is replaced by the resource metrics, so only the real screen size
        // is used.
        mDisplayMetrics = getResources().getDisplayMetrics();
        int window_width = mDisplayMetrics.widthPixels;
        int window_height = mDisplayMetrics.heightPixels;
        
        int screen_width = 800;
        int screen_height = 1280;
           
        // The reference size follows the screen orientation: portrait screens compare against
        // 800x1280 and landscape screens against 1280x800.
        if (window_width < window_height) {
            screen_width = 800;
            screen_height = 1280;
        } else {
            screen_width = 1280;
            screen_height = 800;
        }
           
        float rate_width = (float)window_width / screen_width;
        float rate_height = (float)window_height / screen_height;
           
        Logger.debug("rate_width:" + rate_width + " rate_height:" + rate_height);
        Logger.debug("window_width:" + window_width + " window_height:" + window_height);
           
        // The smaller ratio is kept so the reference layout fits both ways; for example, 720x1280
        // gives 0.9 and 1.0, so scale is 0.9.
        this.scale = rate_width > rate_height ? rate_height : rate_width;
        
        leftActionContainer = findViewById(R.id.action_left_container);
        leftActionContainer.setOnClickListener(new LeftActionClickListener(this));
        leftTitleButton = findViewById(R.id.title_action_left);
      
        Intent intent = getIntent();
        
        url = intent.getStringExtra("url");
        
        webView = (WebView) findViewById(R.id.webview);
        loadingView = findViewById(R.id.loading);
        
        WebSettings settings = webView.getSettings();
        // LOAD_NO_CACHE is set before the helper configures the settings, so the helper's own
        // settings are applied after it.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        WebSettingsHelper.configure(InnerWebViewActivity.this, settings);
        webView.clearFormData();
        webView.clearHistory();
        webView.loadUrl(url);
        webView.setWebViewClient(new InnerWebViewClient(this));
        
    }
    
}
