/*
 * Receives callbacks from the SDK's POI manager and turns them into calls on a
 * VelroraCloudARViewActivity, which is the only state this class keeps. Calls that change views,
 * such as JavaScript execution, radar visibility and visual search status, are posted with
 * runOnUiThread; the rest call the activity directly on the calling thread. Both billboard methods
 * take one path: decode a local image or fetch a remote one through the remote assets manager,
 * fetch an optional attribution image, and combine them with createBillboardTexture. They then
 * change geometry while holding the activity's mLockDataSource.
 */
package com.velrora.cloud.plugin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.SoundEffectConstants;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.sdk.jni.ByteBuffer;
import com.velrora.sdk.jni.EVISUAL_SEARCH_STATE;
import com.velrora.sdk.jni.IGeometry;
import com.velrora.sdk.jni.IVelroraSDK;
import com.velrora.sdk.jni.IVelroraSDKAndroid;
import com.velrora.sdk.jni.IVelroraWorldPOIManagerDelegate;
import com.velrora.sdk.jni.ImageStruct;
import com.velrora.sdk.jni.LLACoordinate;
import com.velrora.sdk.jni.VelroraWorldAlertType;
import com.velrora.sdk.jni.VelroraWorldPOI;
import com.velrora.sdk.jni.ObjectParameter;
import com.velrora.sdk.jni.TrackingValuesVector;

/**
 * Callback class for POI data manager
 */
public class VelroraWorldPOIManagerCallback extends IVelroraWorldPOIManagerDelegate
{

    final VelroraCloudARViewActivity activity;

    public VelroraWorldPOIManagerCallback(VelroraCloudARViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void applyGeneratedTexture(VelroraWorldPOI poi, IGeometry iGeometry, String texturePath,
            IVelroraSDK velrora)
    {
        VelroraCloudPlugin.log("VelroraWorldPOIManagerCallback.applyGeneratedTexture: " + poi + ": "
                + texturePath);

        // Without a geometry there is nothing to texture, so no image is decoded or downloaded.
        if (iGeometry == null)
            return;

        Bitmap pictureBitmap = null;
        // BitmapFactory returns null for a file it cannot decode, which leads to the thumbnail
        // download below.
        if (texturePath != null && texturePath.length() > 0)
            pictureBitmap = BitmapFactory.decodeFile(texturePath);

        // The thumbnail is read from the assets manager only when downloadImage returns true;
        // otherwise pictureBitmap stays null and createBillboardTexture receives null.
        if (pictureBitmap == null
                && VelroraCloudPlugin.getRemoteAssetsManager(this.activity.getApplicationContext())
                        .downloadImage(
                                activity.new AssetDownloader(poi.getThumbnailURL()),
                                poi.getThumbnailURL(), null))
            pictureBitmap = VelroraCloudPlugin.getRemoteAssetsManager(
                    this.activity.getApplicationContext()).getImage(poi.getThumbnailURL());

        Bitmap iconBitmap = null;

        // The attribution image is optional; a null value skips its download and leaves iconBitmap
        // null.
        String attributionImageUrl = poi.getARELParameter("poi-attribution-image");

        if (attributionImageUrl != null
                && VelroraCloudPlugin.getRemoteAssetsManager(this.activity.getApplicationContext())
                        .downloadImage(
                                activity.new AssetDownloader(attributionImageUrl),
                                attributionImageUrl, null))
            iconBitmap = VelroraCloudPlugin.getRemoteAssetsManager(
                    this.activity.getApplicationContext()).getImage(attributionImageUrl);

        String newTexturePath = this.activity.createBillboardTexture(poi, pictureBitmap,
                iconBitmap);
        // A null path from createBillboardTexture leaves the texture as it was; otherwise the
        // texture is swapped while the activity's lock is held, so it cannot overlap data-source
        // work guarded by that lock.
        if (newTexturePath != null)
        {
            this.activity.mLockDataSource.lock();
            iGeometry.setTexture(newTexturePath);
            this.activity.mLockDataSource.unlock();
        }
    }

    @Override
    public void createCalendarEvent(long startDate, long endDate, String title,
            String description, String location)
    {
        // Both timestamps are multiplied by 1000 in long arithmetic before being passed on, so a
        // start of 1700 reaches the activity as 1700000.
        this.activity.createCalendarEvent(startDate * 1000, endDate * 1000, title, description,
                location);
    }

    @Override
    public synchronized void executeJavaScript(final String javaScript)
    {
        VelroraCloudPlugin.log("VelroraWorldPOIManagerCallback.executeJavaScript: " + javaScript);

        // The method is synchronized, so concurrent calls check and post one at a time; a null or
        // empty script is only logged and nothing is posted.
        if (javaScript == null || javaScript.length() == 0)
            VelroraCloudPlugin.log(Log.ERROR, "JavaScript to execute is empty");
        else
            this.activity.runOnUiThread(new Runnable()
            {

                @Override
                public void run()
                {
                    VelroraWorldPOIManagerCallback.this.activity.executeJavaScript(javaScript);
                }
            });
    }

    @Override
    public IGeometry loadImageBillboard(VelroraWorldPOI poi, String fullPath, IVelroraSDK velrora)
    {
        VelroraCloudPlugin.log("VelroraWorldPOIManagerCallback.loadImageBillboard: " + poi + ": "
                + fullPath);

        Bitmap pictureBitmap = null;

        if (fullPath != null && fullPath.length() > 0)
            pictureBitmap = BitmapFactory.decodeFile(fullPath);

        // Falls back to the POI's icon URI when the local file is missing or cannot be decoded.
        if (pictureBitmap == null)
        {
            String iconUrl = poi.getParameter(ObjectParameter.ObjectParameterIconURI);

            if (VelroraCloudPlugin.getRemoteAssetsManager(this.activity.getApplicationContext())
                    .downloadImage(activity.new AssetDownloader(iconUrl), iconUrl, null))
            {
                pictureBitmap = VelroraCloudPlugin.getRemoteAssetsManager(
                        this.activity.getApplicationContext()).getImage(iconUrl);
            }
        }

        Bitmap iconBitmap = null;

        String attributionImageUrl = poi.getARELParameter("poi-attribution-image");

        // Here an empty attribution URL is skipped as well as a null one, unlike in
        // applyGeneratedTexture.
        if (!TextUtils.isEmpty(attributionImageUrl)
                && VelroraCloudPlugin.getRemoteAssetsManager(this.activity.getApplicationContext())
                        .downloadImage(
                                activity.new AssetDownloader(attributionImageUrl),
                                attributionImageUrl, null))
            iconBitmap = VelroraCloudPlugin.getRemoteAssetsManager(
                    this.activity.getApplicationContext()).getImage(attributionImageUrl);

        String newImagePath = this.activity.createBillboardTexture(poi, pictureBitmap, iconBitmap);
        // Returns null when no billboard image could be composed; otherwise the geometry is
        // created from the image while the activity's lock is held, and handed back to the caller.
        if (newImagePath != null)
        {
            this.activity.mLockDataSource.lock();
            IGeometry billboardGeometry = this.activity.velroraSDK.createGeometryFromImage(
                    newImagePath, true, false);
            this.activity.mLockDataSource.unlock();
            return billboardGeometry;
        }
        else
            return null;
    }

    @Override
    public void onDidUpdatePosition(LLACoordinate llaCoordinate)
    {
        VelroraCloudPlugin.log("onDidUpdatePosition " + llaCoordinate.toString());
    }

    @Override
    public void onNewCameraFrame(ImageStruct imageStruct)
    {
        VelroraCloudPlugin.log("VelroraWorldPOIManagerCallback.onNewCameraFrame: "
                + imageStruct.getWidth());
    }

    @Override
    public void onRadarPicked()
    {
        VelroraCloudPlugin.log("VelroraWorldPOIManagerCallback.onRadarPicked");
        // Unlike the radar visibility change, the radar touch handler runs directly on the calling
        // thread and is not posted to the UI thread.
        this.activity.onRadarTouch();
    }

    @Override
    public void onRadarVisibilityChanged(final boolean visible)
    {
        this.activity.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                VelroraWorldPOIManagerCallback.this.activity.onRadarVisibilityChanged(visible);
            }
        });
    }

    @Override
    public void onSDKReady()
    {
        super.onSDKReady();
    }

    @Override
    public void onScreenshot(String path)
    {
        VelroraCloudPlugin.log("VelroraWorldPOIManagerCallback.onScreenshot: " + path);

        // decodeFile returns null for a missing or unreadable file, and that null reaches
        // onSaveScreenshot unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        this.activity.onSaveScreenshot(bitmap);
    }

    @Override
    public void onScreenshotImage(ByteBuffer image)
    {
        // The whole byte array from the SDK buffer is decoded, from offset 0 to its full length.
        byte[] buffer = image.getBuffer();
        Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
        this.activity.onSaveScreenshot(bitmap);
    }

    @Override
    public void onTrackingEvent(TrackingValuesVector poses)
    {
        this.activity.onTrackingEvent(poses);
    }

    @Override
    public void onVisualSearchStatusChanged(final EVISUAL_SEARCH_STATE state)
    {
        VelroraCloudPlugin.log("VelroraWorldPOIManagerCallback.onVisualSearchStatusChanged: " + state);

        this.activity.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                VelroraWorldPOIManagerCallback.this.activity.onVisualSearchStatusChanged(state);
            }
        });
    }

    @Override
    public void openPOIDetail(VelroraWorldPOI poi)
    {
        VelroraCloudPlugin.log("VelroraWorldPOIManagerCallback.openPOIDetail: " + poi);
        // The POI is stored as the data manager's selection before onOpenPOIDetail is called,
        // since that method receives no POI itself.
        VelroraCloudPlugin.getDataManager().selectPOI(poi);
        this.activity.onOpenPOIDetail();
    }

    @Override
    public void openWebsite(String url, String title)
    {
        VelroraCloudPlugin.log("VelroraWorldPOIManagerCallback.openWebsite: " + title);
        this.activity.openURL(url, title);
    }

    @Override
    public void openWebsite(String url, String title, boolean modal)
    {
        VelroraCloudPlugin.log("VelroraWorldPOIManagerCallback.openWebsite: " + modal + ", " + title);
        this.activity.openURL(url, title, modal);
    }

    @Override
    public void playAlert()
    {
        VelroraCloudPlugin.log("VelroraWorldPOIManagerCallback.playAlert ");
        // The untyped alert plays the NOTIFICATION sound through the activity's sound controller;
        // typed alerts other than vibrate and click fall back to it.
        this.activity.mSoundController.playSound("NOTIFICATION");
    }

    @Override
    public void playAlert(VelroraWorldAlertType alertType)
    {
        VelroraCloudPlugin.log("VelroraWorldPOIManagerCallback.VelroraWorldAlertType: " + alertType);
        // Vibrate runs the device vibrator for 300 ms; click plays the system click effect on the
        // surface view and is skipped while that view is null.
        if (alertType.equals(VelroraWorldAlertType.VelroraWorldAlertVibrate))
        {
            Vibrator v = (Vibrator) this.activity.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(300);
        }
        else if (alertType.equals(VelroraWorldAlertType.VelroraWorldAlertClick))
        {
            if (this.activity.mVelroraSurfaceView != null)
                this.activity.mVelroraSurfaceView.playSoundEffect(SoundEffectConstants.CLICK);
        }
        else
            playAlert();
    }

    @Override
    public void playSound(String sound, String name, String id)
    {
        VelroraCloudPlugin.log("VelroraWorldPOIManagerCallback.playSound: " + name);
        this.activity.playAudio(sound, name, id);
    }

    @Override
    public void playVideo(String videoPath, String videoTitle)
    {
        this.activity.playVideo(videoPath, videoTitle);
    }

    @Override
    public void setMapListVisibility(boolean showMap)
    {
        this.activity.setMapListViewVisibility(showMap);
    }

    @Override
    public void setTorchEnabled(boolean enabled)
    {
        VelroraCloudPlugin.log("VelroraWorldPOIManagerCallback.setTorchEnabled: "
                + String.valueOf(enabled));
        // true starts the torch for the activity and false stops it, both through static
        // IVelroraSDKAndroid helpers.
        if (enabled)
            IVelroraSDKAndroid.startTorch(this.activity);
        else
            IVelroraSDKAndroid.stopTorch(this.activity);
    }

    @Override
    public void shareScreenshot(boolean withChannelInformation)
    {
        this.activity.shareScreenshot(withChannelInformation);
    }

    @Override
    public void stopSound(String sound, String name, String id, boolean fadein)
    {
        VelroraCloudPlugin.log("VelroraWorldPOIManagerCallback.stopSound: " + name + ", " + fadein);
        this.activity.stopAudio(sound, name, id, fadein);
    }
}
