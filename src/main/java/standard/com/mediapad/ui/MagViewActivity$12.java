/*
 * Image-load callback for a thumbnail: once a bitmap arrives, it hides that thumb's progress bar
 * and percent text and sets the bitmap as the loaded view's background.
 */
package standard.com.mediapad.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import standard.com.mediapad.utils.LocalImageLoader;

class MagViewActivity$12
    implements LocalImageLoader.MyImageCallback
{

    final MagViewActivity activity;
    private final ProgressBar bar;
    private final TextView progressText;

    MagViewActivity$12(MagViewActivity magviewactivity, ProgressBar progressbar, TextView textview)
    {
        activity = magviewactivity;
        bar = progressbar;
        progressText = textview;
    }

    public void imageLoaded(Bitmap bitmap, String s, View view)
    {
        // A null bitmap leaves the progress indicators showing and the view unchanged.
        if(bitmap != null)
        {
            bar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            view.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }
}
