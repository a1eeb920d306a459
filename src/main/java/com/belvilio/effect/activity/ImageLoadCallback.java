/*
 * Passes a bitmap loaded from the network to the camera screen's overlay view through showOverlay,
 * which the decode callback also uses.
 */
package com.belvilio.effect.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.belvilio.mmutils.ImageLoader;

/** The overlay picture (from the network) has come: it shows over the preview. */
class ImageLoadCallback implements ImageLoader.ResourceLoadCallback {
    private final CameraActivity activity;

    ImageLoadCallback(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void loadedResource(Bitmap resource) {
        showOverlay(activity, resource);
    }

    /**
     * A null or recycled bitmap leaves the overlay as it was, but the loading bar is hidden in
     * every case, so a failed load does not leave it showing.
     */
    static void showOverlay(CameraActivity activity, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            activity.overlayView.overlayBitmap = bitmap;
            activity.overlayView.setVisibility(View.VISIBLE);
            activity.overlayView.invalidate();
        }
        activity.loadingBar.setVisibility(View.GONE);
    }
}
