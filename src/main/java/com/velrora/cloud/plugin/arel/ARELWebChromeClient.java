/*
 * Chrome client for ARELWebView that logs console output and alerts, copies each console message
 * into the page's arel.Debug.log while the shared arelEnabled flag is set, and doubles the
 * database quota on request. A console message containing "arel is not defined" clears that flag,
 * so no more calls into the missing arel object are injected; ARELWebViewClient sets the flag
 * again when a resource loads.
 */
package com.velrora.cloud.plugin.arel;

import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.velrora.cloud.plugin.VelroraCloudPlugin;

/**
 * Used for all WebChromeClient method implementations
 */
class ARELWebChromeClient extends WebChromeClient
{
    final ARELWebView webView;

    public ARELWebChromeClient(ARELWebView webView)
    {
        super();
        this.webView = webView;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID)
    {
        // On API 8 and up, the ConsoleMessage overload below handles messages and its super call
        // reaches this method, so the version check keeps each message from being logged twice.
        if (Build.VERSION.SDK_INT < 8)
        {
            VelroraCloudPlugin.log("ARELWebChromeClient onConsoleMessage (" + sourceID + "):" + lineNumber + ":"
                + message);
            if (message.contains("arel is not defined"))
            {
                // Cleared before the check below, so the error itself is never echoed back into
                // arel.
                webView.arelEnabled = false;
            }

            if (webView.arelEnabled)
            {
                webView.loadUrl("javascript:arel.Debug.log(\"" + sourceID + ":" + lineNumber + ": " + message + "\")");
            }
        }

        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm)
    {
        VelroraCloudPlugin.log("ARELWebChromeClient onConsoleMessage (" + cm.sourceId() + "):" + cm.lineNumber() + ":"
            + cm.message());
        if (cm.message().contains("arel is not defined"))
        {
            webView.arelEnabled = false;
        }

        if (webView.arelEnabled)
        {
            webView.loadUrl("javascript:arel.Debug.log(\"" + cm.sourceId() + ":" + cm.lineNumber() + ":"
                + cm.message() + "\")");
        }

        return super.onConsoleMessage(cm);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
        long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
    {
        // Grants twice the estimated size, for example a 10 MB quota for a 5 MB estimate, whatever
        // currentQuota or totalUsedQuota are.
        long newQuota = estimatedSize * 2;
        quotaUpdater.updateQuota(newQuota);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result)
    {
        VelroraCloudPlugin.log("ARELWebChromeClient onJsAlert " + url + ":" + message);
        // super returns false, so the default alert dialog is still shown.
        return super.onJsAlert(view, url, message, result);
    }
}
