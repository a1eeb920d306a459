// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: a share's picture, by url or bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        // The bitmap is dropped here; Umeng's UMImage keeps it for the share.
        this.url = null;
    }

    /** The picture's url; null for a bitmap. */
    public String toUrl() { return url; }
}
