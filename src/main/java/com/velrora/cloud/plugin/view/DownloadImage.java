package com.velrora.cloud.plugin.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.velrora.cloud.plugin.VelroraCloudPlugin;

/**
 * The task downloads through the remote assets manager, then fades the new bitmap in on the view
 * unless the task was cancelled or the view's tag points elsewhere.
 */
class DownloadImage extends AsyncTask<String, Integer, Bitmap>
{
    /**
     * The view that started this task
     */
    final RemoteImageView view;

    /**
     * URL used to download this instance
     */
    String url;
    
    ImageView mImageView;

    /**
     * Create the task
     * 
     * @param view
     * @param imageView
     */
    public DownloadImage (RemoteImageView view, ImageView imageView)
    {
        this.view = view;
        mImageView = imageView;
    }

    /**
     * Process during the background (will get executed in the execute() method
     * of the instance
     */
    @Override
    protected Bitmap doInBackground (String... urls)
    {
        try
        {
            // The URL is kept so onPostExecute can compare it with the view's tag.
            url = urls[0];
            
            if(urls.length > 1) {
                VelroraCloudPlugin.getRemoteAssetsManager(view.getContext()).downloadImage (this, urls[0], urls[1]);
            } else {
                VelroraCloudPlugin.getRemoteAssetsManager(view.getContext()).downloadImage (this, urls[0], null);
            }
            
            // The image is read back under the key it was kept under: the URL followed by the
            // parameter, as RemoteImageView reads it too.
            return VelroraCloudPlugin.getRemoteAssetsManager(view.getContext()).getImage (urls.length > 1 ? urls[0] + urls[1] : urls[0]);
        }
        catch (Exception e)
        {

        }

        return null;
    }

    @Override
    protected void onPostExecute (final Bitmap bitmap)
    {
        try
        {
            // A cancelled task leaves the view unchanged.
            if (isCancelled ())
            {

            } else if (bitmap != null && ((mImageView.getTag () != null && mImageView.getTag ().toString ().equalsIgnoreCase (url))
                    || mImageView.getTag () == null))
            {
                // The bitmap is swapped only when the fade-out ends, so the old image never jumps
                // straight to the new one.
                view.fadeout.setAnimationListener (new Animation.AnimationListener()
                {

                    @Override
                    public void onAnimationEnd (Animation animation)
                    {
                        mImageView.setImageBitmap (bitmap);
                        mImageView.startAnimation (view.fadein);
                    }

                    @Override
                    public void onAnimationRepeat (Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationStart (Animation animation)
                    {

                    }
                });

                mImageView.startAnimation (view.fadeout);
            }
        }
        catch (Exception e)
        {

        }

    }

    @Override
    protected void onProgressUpdate (Integer... progress)
    {

    }
}
