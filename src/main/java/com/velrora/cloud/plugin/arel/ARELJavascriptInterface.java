/*
 * Bridge object that initWebView exposes to page JavaScript under the name Android; flush logs the
 * URI and forwards it to the owning view's handler as message 0, and drops it when no handler is
 * set.
 */
package com.velrora.cloud.plugin.arel;

import android.os.Message;
import android.webkit.JavascriptInterface;

import com.velrora.cloud.plugin.VelroraCloudPlugin;

class ARELJavascriptInterface
{
    final ARELWebView webView;

    ARELJavascriptInterface(ARELWebView parent)
    {
        this.webView = parent;
    }

    /**
     * Passes the URI to the web view's handler
     */
    @JavascriptInterface
    public void flush(String uri)
    {
        VelroraCloudPlugin.log("flush: " + uri);

        if (webView.handler != null)
        {
            Message m = webView.handler.obtainMessage(0, uri);
            webView.handler.sendMessage(m);
        }
    }
}
