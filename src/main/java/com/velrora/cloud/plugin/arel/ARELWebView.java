/*
 * WebView subclass for AREL content. Every constructor runs initWebView, which makes the
 * background transparent, turns on JavaScript, storage, geolocation and cookies, and installs
 * ARELWebChromeClient, ARELWebViewClient and ARELJavascriptInterface, each holding a reference
 * back to this view. Those helpers share two package-private fields: handler, which receives arel
 * and junaio URLs and flushed URIs as message 0, and arelEnabled, which controls whether
 * arel.Debug calls are injected. onPause and onResume only pause and resume timers.
 */
package com.velrora.cloud.plugin.arel;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class ARELWebView extends WebView
{
    /**
     * Set through setHandler; while it is null, forwarded URLs and URIs are dropped.
     */
    Handler handler;
    boolean arelEnabled;

    public ARELWebView(final Context context)
    {
        super(context);
        initWebView();
    }

    public ARELWebView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        initWebView();
    }

    public ARELWebView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        initWebView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ARELWebView(
        final Context context, final AttributeSet attrs, final int defStyle, final boolean privateBrowsing)
    {
        super(context, attrs, defStyle, privateBrowsing);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initWebView()
    {
        setBackgroundToTransparent();
        setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        setVerticalScrollBarEnabled(false);

        CookieManager.getInstance().setAcceptCookie(true);

        WebSettings webSettings = getSettings();

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // WebView database files go in the app-private "database" directory.
        webSettings.setDatabasePath(getContext().getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
        {
            // From Jelly Bean on, JavaScript running from file URLs may not reach other origins.
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        setWebChromeClient(new ARELWebChromeClient(this));
        setWebViewClient(new ARELWebViewClient(this));
        addJavascriptInterface(new ARELJavascriptInterface(this), "Android");

        // Starts true, then the clients clear it on "arel is not defined" errors and set it again
        // on each resource load.
        arelEnabled = true;
    }

    @Override
    public final void onPause()
    {
        // pauseTimers pauses JavaScript timers, layout and parsing for every WebView in the
        // process, not just this one.
        pauseTimers();
    }

    @Override
    public final void onResume()
    {
        resumeTimers();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        if (!hasFocus())
        {
            requestFocus();
        }
        return super.onTouchEvent(event);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected final void setBackgroundToTransparent()
    {
        // setLayerType exists only from API 11, so older versions just get the transparent color.
        if (Build.VERSION.SDK_INT >= 11)
        {
            try
            {
                // Any exception here is ignored, and the transparent color below is still applied.
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            catch (Exception secEx)
            {
                // ignored
            }
        }
        setBackgroundColor(Color.TRANSPARENT);
    }

    public final void setHandler(Handler handler)
    {
        this.handler = handler;
    }
}
