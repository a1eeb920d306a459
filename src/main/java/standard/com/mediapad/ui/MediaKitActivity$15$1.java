/*
 * Callback for an asynchronous thumbnail load in the closed-album branch: when the bitmap arrives,
 * it hides that page's progress text and bar and shows the image as the view's background.
 */
package standard.com.mediapad.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import standard.com.mediapad.utils.LocalImageLoader;

class MediaKitActivity$15$1 implements LocalImageLoader.MyImageCallback {
    final MediaKitActivity$15 outer ;
    private final TextView progressText;
    private final ProgressBar bar;

    MediaKitActivity$15$1(MediaKitActivity$15 parent, TextView textView, ProgressBar progressBar) {
        this.outer = parent;
        this.progressText = textView;
        this.bar = progressBar;
    }

    @Override
    public void imageLoaded(Bitmap bitmap, String imageUrl, View view) {
        // A null bitmap means nothing was loaded, so the progress indicators stay as they are.
        if (bitmap != null) {
            progressText.setVisibility(View.GONE);
            bar.setVisibility(View.GONE);
            Drawable drawable = new BitmapDrawable(bitmap);
            view.setBackgroundDrawable(drawable);// 实际图片控件显示
        }

    }
}
