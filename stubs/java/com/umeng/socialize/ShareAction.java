// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: a share goes
// nowhere; it is kept (the last one, for tests to inspect) and reported to its listener as started
// and then done, or as failed when a test has set `failure`.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    /** The last share made. */
    public static ShareAction last;
    /** When set (by a test), every share fails with it. */
    public static Throwable failure;

    private final Activity activity;
    private UMWeb web;
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        last = this;
        // Start and result both come within this call; Umeng's SDK gives the result after the
        // platform's screen.
        listener.onStart(platform);
        if (failure != null) {
            listener.onError(platform, failure);
        } else {
            listener.onResult(platform);
        }
    }

    public Activity getActivity() { return activity; }
    public UMWeb getWeb() { return web; }
    public SHARE_MEDIA getPlatform() { return platform; }
}
