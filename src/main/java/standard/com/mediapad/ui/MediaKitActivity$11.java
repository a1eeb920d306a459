/*
 * Image-load callback: when a bitmap arrives, it hides the given progress bar and percentage text
 * and sets the bitmap as the target view's background.
 */
package standard.com.mediapad.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import standard.com.mediapad.utils.LocalImageLoader;

class MediaKitActivity$11 implements LocalImageLoader.MyImageCallback {
  final MediaKitActivity activity;
  private final ProgressBar bar;
  private final TextView progressText;
  
   MediaKitActivity$11(MediaKitActivity mediaKitActivity, ProgressBar progressBar, TextView textView) {
      activity = mediaKitActivity;
      bar = progressBar;
      progressText = textView;
   }
  @Override
  public void imageLoaded(Bitmap bitmap, String url, View view)
  {
    // A null bitmap leaves the progress indicators showing and the background unchanged.
    if (bitmap != null)
    {
      bar.setVisibility(View.GONE);
      progressText.setVisibility(View.GONE);
      // The bitmap is wrapped in a BitmapDrawable so it can be set as the background of any View.
      Object drawable = new BitmapDrawable(bitmap);
      view.setBackgroundDrawable((Drawable)drawable);
    }
  }
}
