package com.belvilio.effect.activity;

/** The inner web screen keeps its links, and shows its loading sign while a page loads. */
class InnerWebViewClient extends LoadingWebViewClient {
    InnerWebViewClient(InnerWebViewActivity activity) {
        // The loading view is read now, so it must be set before this client is built.
        super(activity.loadingView);
    }
}
