package com.velrora.cloud.plugin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;

import com.velrora.cloud.plugin.VelroraCloudPlugin;

/**
 * Image button that loads its image from a remote URL
 * 
 */
public class RemoteImageView extends ImageButton
{
    /**
     * Image download task
     */
    private DownloadImage downloader;

    /**
     * Fade effects
     */
    Animation fadeout, fadein;

    /**
     * URL for the request
     */
    private String mURL = null;

    public RemoteImageView(Context context)
    {
        super(context);

        initAnims();
    }

    public RemoteImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initAnims();
    }

    /**
     * The fade-in keeps its end state so the new image stays fully visible; the fade-out does not,
     * because its listener swaps the bitmap when it ends.
     */
    private void initAnims()
    {
        fadein = new AlphaAnimation(0f, 1f);
        fadein.setDuration(250);
        fadein.setInterpolator(new DecelerateInterpolator());
        fadein.setFillAfter(true);
        fadeout = new AlphaAnimation(1f, 0f);
        fadeout.setDuration(250);
        fadeout.setInterpolator(new AccelerateInterpolator());

    }

    /**
     * Cancel the current Download task (in the case the layout was changed for
     * example)
     */
    public void cancelDownload()
    {
        // Cancel the task
        if (downloader != null && !downloader.getStatus().equals(AsyncTask.Status.FINISHED)) {
            // Only the task started by the two-argument setRemoteSource is stored, so the
            // single-URL download cannot be cancelled here.
            downloader.cancel(true);
        }
    }

    /**
     * Set a simple image as the source of this.
     * 
     * @param url
     */
    public void setRemoteSource(String url)
    {
        mURL = url;

        try {

            // A cached image is shown at once; only a cache miss starts a download.
            Bitmap b = VelroraCloudPlugin.getRemoteAssetsManager(getContext()).getImage(mURL);

            if (b == null) {
                // First access, need to download the image
                new DownloadImage(this, this).execute(url);
            } else {
                // Image was downloaded, display the image
                this.setImageBitmap(VelroraCloudPlugin.getRemoteAssetsManager(getContext()).getImage(mURL));
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * Set a new Image, downloading it if it is not cached yet
     * 
     * @param rapper
     * @param parameter extra parameter passed along with the image url
     */
    public void setRemoteSource(String rapper, String parameter)
    {
        mURL = rapper;

        try {
            // The cache key is the URL joined with the parameter, while the task receives them as
            // two separate arguments.
            Bitmap b = VelroraCloudPlugin.getRemoteAssetsManager(getContext()).getImage(mURL + parameter);

            if (b == null) {
                // First access, need to download the image
                downloader = new DownloadImage(this, this);
                String[] params = { rapper, parameter };
                downloader.execute(params);
            } else {
                // Image was downloaded, display the image
                this.setImageBitmap(VelroraCloudPlugin.getRemoteAssetsManager(getContext()).getImage(mURL + parameter));
            }

        } catch (NullPointerException e) {

        }
    }
}
