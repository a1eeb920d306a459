package com.belvilio.effect.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.belvilio.effectX.util.ImageLoader;

/** The overlay picture (a file of the page) is decoded: it shows over the preview. */
class ImageDecodeCallback implements ImageLoader.ImageCallback {
    private final CameraActivity activity;

    ImageDecodeCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void imageLoaded(Bitmap bitmap, View view) {
        // Shares showOverlay with the network path, so both hide the loading bar.
        ImageLoadCallback.showOverlay(activity, bitmap);
    }
}
