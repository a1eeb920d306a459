package com.velrora.cloud.plugin.arel;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrora.cloud.plugin.VelroraCloudPlugin;

/**
 * Used for all WebViewClient method implementations
 */
class ARELWebViewClient extends WebViewClient
{
    final ARELWebView webView;

    public ARELWebViewClient(ARELWebView webView)
    {
        super();
        this.webView = webView;
    }

    @Override
    public void onLoadResource(WebView view, String url)
    {
        VelroraCloudPlugin.log("ArelWebview onLoadResource: " + url);
        // Setting the flag on every resource load undoes a clear left over from an earlier page.
        webView.arelEnabled = true;
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        VelroraCloudPlugin.log("ArelWebview onPageFinished: " + url);
        // Reports true on every finished load, including the about:blank loaded after a not-found
        // error.
        VelroraCloudPlugin.getDataSource().onLoadingARELComplete(true);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        VelroraCloudPlugin.log("ArelWebview onPageStarted: " + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        VelroraCloudPlugin.log("ArelWebview onReceivedError: " + description + "errorCode" + errorCode + " url "
            + failingUrl);

        super.onReceivedError(view, errorCode, description, failingUrl);

        // Cleared before the check below, so an error about a missing arel object is not itself
        // sent to arel.Debug.error.
        if (description.contains("arel is not defined"))
        {
            webView.arelEnabled = false;
        }

        if (webView.arelEnabled)
        {
            view.loadUrl("javascript:arel.Debug.error(\"" + description + "\")");
        }

        // load about:blank in case a wrong URL has been loaded.
        if (description.toLowerCase().contains("the url could not be found"))
        {
            view.loadUrl("about:blank");
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // Cancels the load on any certificate error, so the page never proceeds.
        handler.cancel();
    }


    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event)
    {
        VelroraCloudPlugin.log("ArelWebview shouldOverrideKeyEvent: " + event);
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        VelroraCloudPlugin.log("ArelWebview shouldOverrideUrlLoading: " + url);

        // returns false for http and https, which is treated as normal link
        if (url.startsWith("arel://") || url.startsWith("junaio://"))
        {
            // With no handler set, the URL is dropped: true is still returned and nothing loads.
            if (webView.handler != null)
            {
                Message m = webView.handler.obtainMessage(0, url);
                webView.handler.sendMessage(m);

                // Once the handler has the URL, the page's arel object is asked to flush.
                view.loadUrl("javascript:(function(){arel.flush();})();");
            }
        }
        else if (!url.startsWith("http"))
        {
            // try opening native app
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // REORDER_TO_FRONT brings an existing instance of the target activity forward instead
            // of starting a new one.
            i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

            // Activities are tried before services; a scheme that nothing handles is dropped while
            // true is still returned.
            if (view.getContext().getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY).size() > 0)
            {
                view.getContext().startActivity(i);
            }
            else
            {
                if (view.getContext().getPackageManager().queryIntentServices(i, PackageManager.MATCH_DEFAULT_ONLY)
                    .size() > 0)
                {
                    view.getContext().startService(i);
                }
            }
        }
        else
        {
            // Any URL starting with http, https included, loads in this WebView as a normal link.
            return false;
        }

        return true; /* Always stay in this WebView */
    }
}
