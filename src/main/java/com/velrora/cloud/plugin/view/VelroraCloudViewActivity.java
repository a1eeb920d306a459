/*
 * Base activity for the map-based cloud views: it loads the native libraries once, tracks the
 * current channel and the last searched position, and passes data-manager request callbacks on to
 * the shared data source. Location updates arrive in onLocationSensorChanged, which calls
 * reloadPOIs once the user is more than 100 m from the last search point. reloadPOIs cancels
 * outstanding requests, clears content, records the new position and asks for the channel's POIs.
 * Results come back through onRequestCompleted and onRequestCancelled and are forwarded under
 * mLockDataSource, the lock reloadPOIs also takes while clearing. onResume registers this activity
 * as the data manager callback and onPause clears it.
 */
package com.velrora.cloud.plugin.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.maps.MapActivity;
import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.cloud.plugin.data.VelroraCloudDataManager;
import com.velrora.cloud.plugin.util.VelroraCloudUtils;
import com.velrora.sdk.SensorsComponentAndroid;
import com.velrora.sdk.jni.ASWorldReturnCode;
import com.velrora.sdk.jni.IVelroraSDKAndroid;
import com.velrora.sdk.jni.LLACoordinate;
import com.velrora.sdk.jni.VelroraWorldChannel;
import com.velrora.sdk.jni.VelroraWorldRequest;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class VelroraCloudViewActivity extends MapActivity implements
        VelroraCloudDataManager.Callback, SensorsComponentAndroid.Callback
{

    /**
     * Request codes numbered 1000 to 1006 and public for other classes; onActivityResult in this
     * class does nothing with any code, so handling one needs an override.
     */
    public static final int REQUEST_CHANNEL_FILTER = 1000;
    public static final int REQUEST_CHANNEL_FILTER_URL = 1001;
    public static final int REQUEST_POI_CONTEXT = 1002;
    public static final int REQUEST_VISUAL_SEARCH = 1003;
    public static final int REQUEST_WEBSITE = 1004;
    public static final int REQUEST_VIDEO_PLAY = 1005;
    public static final int REQUEST_ADD_CALENDAR_EVENT = 1006;

    /**
     * Runs once when the class is initialised, so the native libraries are loaded before any
     * instance of this class or a subclass exists.
     */
    static
    {
        IVelroraSDKAndroid.loadNativeLibs();
    }

    /**
     * Static, so every instance of this class and its subclasses shares one last search position,
     * and it outlives a single activity instance in the process; reloadPOIs sets it and
     * onLocationSensorChanged measures from it.
     */
    protected static LLACoordinate mLastSearchedLLA;
    protected static boolean mShowChannelFilter;

    /**
     * onCreate clears mInvalidated and invalidateAll sets mInvalidateAll; neither flag is read or
     * reset in this class.
     */
    protected boolean mInvalidated;
    protected boolean mInvalidateAll;

    /**
     * Created in onCreate, so no request callback or reloadPOIs call may use it before then; the
     * POI manager callback also locks the activity's mLockDataSource around geometry changes.
     */
    protected Lock mLockDataSource;
    /**
     * While this is null, location updates and reloadPOIs only log.
     */
    protected VelroraWorldChannel mChannel;

    protected void invalidateAll()
    {
        mInvalidateAll = true;
    }

    /**
     * Required by MapActivity; returning false reports that no route is drawn on the map.
     */
    protected boolean isRouteDisplayed()
    {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mInvalidated = false;
        mLockDataSource = new ReentrantLock();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        View windowLayout = findViewById(android.R.id.content);
        VelroraCloudUtils.unbindDrawables(windowLayout);
    }

    @Override
    public void onGravitySensorChanged(float[] gravity)
    {
    }

    @Override
    public void onHeadingSensorChanged(float[] heading)
    {
    }

    @Override
    public void onLocationSensorChanged(LLACoordinate location)
    {
        VelroraCloudPlugin.log("VelroraCloudViewActivity.onLocationSensorChanged: " + location);

        if (mChannel != null)
        {
            VelroraCloudPlugin.log("VelroraCloudViewActivity.onLocationSensorChanged.Channel: "
                    + VelroraCloudPlugin.getDataSource().getCurrentChannelID());

            try
            {
                // check if we have to refresh the POIs
                if (mChannel.getLla() || mChannel.getGlue() || mChannel.getVisualSearch())
                    VelroraCloudPlugin
                            .log(Log.WARN,
                                    "VelroraCloudViewActivity.onLocationSensorChanged: channel is LLA, Glue or Visual Search or refresh disabled ");
                else
                {
                    // needToSearch stays false while no search position is recorded, so a location
                    // update alone never triggers the first reload; only reloadPOIs sets
                    // mLastSearchedLLA.
                    boolean needToSearch = false;
                    if (mLastSearchedLLA != null)
                    {
                        float[] res = new float[3];
                        // res[0] receives the distance in metres; the bearings written to the
                        // other slots are not used.
                        Location.distanceBetween(mLastSearchedLLA.getLatitude(),
                                mLastSearchedLLA.getLongitude(), location.getLatitude(),
                                location.getLongitude(), res);
                        VelroraCloudPlugin
                                .log("onLocationSensorChanged: Relative distance between previous and current location is "
                                        + res[0]);

                        // A reload needs strictly more than 100 m: from a search point 150 m away
                        // res[0] is 150 and POIs reload, while at 80 m or exactly 100 m nothing is
                        // reloaded.
                        if (res[0] > 100.0f)
                        {
                            VelroraCloudPlugin
                                    .log("onLocationSensorChanged: Relative distance between previous and current location is "
                                            + res[0]);
                            needToSearch = true;
                        }
                        else
                        {
                            if (mChannel.getLla() == true)
                            {
                                if (VelroraCloudPlugin.getDataSource()
                                        .getAllPOIsForMapAndList().size() == 0)
                                    needToSearch = true;
                                else
                                {
                                    needToSearch = false;
                                    invalidateAll();
                                }
                            }
                        }
                    }
                    if (needToSearch)
                    {
                        VelroraCloudPlugin.log("Updating POIs based on location update...");
                        // update data depending from location
                        reloadPOIs();
                    }
                }
            }
            catch (Exception excp)
            {
                // Any exception from the channel queries or the reload is logged and dropped here,
                // so later location updates are still processed.
                VelroraCloudPlugin.log(Log.ERROR, "onLocationChanged: " + excp.getMessage());
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Passing null clears the data manager's callback; onResume registers this activity again.
        VelroraCloudPlugin.getDataManager().registerCallback(null);
    }

    @Override
    public void onRequestCancelled(VelroraWorldRequest request)
    {
        // A null request is dropped before any logging or locking.
        if (request == null)
            return;

        VelroraCloudPlugin.log("VelroraCloudViewActivity onRequestCancelled :"
                + request.getCommand());

        mLockDataSource.lock();

        // Only these commands are forwarded, and only with a tag of zero or less; the cancel is
        // reported through the same finish call completions use, with the cancelled return code. A
        // cancelled CHANNELS_SEARCH is not forwarded, unlike a completed one.
        switch (request.getCommand())
        {
            case AS_VelroraWorldRequestType_POI_SEARCH:
            case AS_VelroraWorldRequestType_POI_VISUAL_SEARCH:
            case AS_VelroraWorldRequestType_POI_EVENT:
            case AS_VelroraWorldRequestType_CHANNELS_VISUAL_SEARCH:
            case AS_VelroraWorldRequestType_CHANNELS_MANAGE_GET:
                if (request.getTag() <= 0)
                {
                    VelroraCloudPlugin.getDataSource()
                            .onVelroraWorldRequestFinished(
                                    ASWorldReturnCode.AS_WORLD_API_REQUESTCANCELED.swigValue(),
                                    request);
                }
                break;
        }

        mLockDataSource.unlock();
    }

    @Override
    public void onRequestCompleted(VelroraWorldRequest request, int error)
    {
        VelroraCloudPlugin.log("VelroraCloudViewActivity onRequestCompleted :"
                + request.getCommand());

        // Any non-success code shows the user a message before the result is forwarded; the
        // default text is the data manager's last network error, shown as a toast.
        if (error != ASWorldReturnCode.AS_WORLD_API_SUCCESS.swigValue())
        {
            VelroraCloudPlugin.log("Request completed with error: " + error);

            String message = VelroraCloudPlugin.getDataManager().getLastNetworkErrorMessage(
                    getApplicationContext());

            // An unregistered user agent instead gets a fixed registration message in an alert
            // whose buttons either finish the activity or open a send chooser carrying the package
            // name.
            if (error == ASWorldReturnCode.AS_WORLD_API_USER_AGENT_NOT_REGISTERED.swigValue())
            {
                message = "This application "
                        + getPackageName()
                        + " has not been registered yet. You can register for free at http://dev.example/login";
                showAlert(message);
            }
            else
                showToast(message);
        }

        // Results are forwarded even after an error, with the error code passed through; requests
        // with a positive tag or any other command are not forwarded.
        mLockDataSource.lock();

        switch (request.getCommand())
        {
            case AS_VelroraWorldRequestType_POI_SEARCH:
            case AS_VelroraWorldRequestType_POI_VISUAL_SEARCH:
            case AS_VelroraWorldRequestType_POI_EVENT:
            case AS_VelroraWorldRequestType_CHANNELS_VISUAL_SEARCH:
            case AS_VelroraWorldRequestType_CHANNELS_SEARCH:
            case AS_VelroraWorldRequestType_CHANNELS_MANAGE_GET:
            {
                if (request.getTag() <= 0)
                {
                    VelroraCloudPlugin.getDataSource().onVelroraWorldRequestFinished(error, request);
                }
                break;
            }
        }

        mLockDataSource.unlock();
    }

    @Override
    public void onRequestStarted()
    {
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Paired with the null registration in onPause, so this activity is the registered
        // callback only between resume and pause.
        VelroraCloudPlugin.getDataManager().registerCallback(this);

        if (mChannel == null)
        {
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    protected abstract void showChannelFilter();

    /**
     * Reloads POIs on demand nearby the recent location
     */
    protected void reloadPOIs()
    {
        // With no channel there is nothing to load, so the method returns before cancelling
        // requests or clearing content.
        if (mChannel == null)
        {
            VelroraCloudPlugin.log("reloadPOIs: Channel is null");
            return;
        }
        VelroraCloudPlugin.log("Reloading POIs");

        // Outstanding requests are cancelled first, then the data source content is removed under
        // the lock shared with the request callbacks.
        VelroraCloudPlugin.getDataManager().cancelAllRequests();

        mLockDataSource.lock();
        VelroraCloudPlugin.getDataSource().removeContent();
        mLockDataSource.unlock();

        // The sensors manager is reset before its location is read, and that location becomes the
        // point the 100 m threshold is measured from.
        VelroraCloudPlugin.resetSensorsManager();
        mLastSearchedLLA = VelroraCloudPlugin.getSensorsManager(this).getLocation();
        VelroraCloudPlugin.log("Reloading POIs nearby: " + mLastSearchedLLA);

        // A current channel ID of zero or less means the data source has no channel yet, so
        // mChannel is handed to it before loading.
        if (VelroraCloudPlugin.getDataSource().getCurrentChannelID() <= 0)
        {
            if (mChannel != null)
                VelroraCloudPlugin.getDataSource().setChannel(mChannel);
        }

        // The channel ID is narrowed to int for the load call, so only values within the int range
        // pass through unchanged.
        VelroraCloudPlugin.getDataSource().loadPOIsFromChannelID((int) mChannel.getChannelID());
    }

    /**
     * @deprecated Replaced by {@link VelroraCloudViewActivity#reloadPOIs()}
     */
    @Deprecated
    protected void searchPOIs()
    {
        reloadPOIs();
    }

    /**
     * Asks the data source to load both POIs and channel information for ID; mChannel is left
     * unchanged.
     */
    protected void setChannel(int ID)
    {
        VelroraCloudPlugin.getDataSource().loadPOIsAndChannelInformationForID(ID);
    }

    protected void showAlert(String msg)
    {
        // The negative Accept button finishes the activity through AcceptListener, and the
        // positive Save information button opens a send chooser through SaveInformationListener
        // without closing it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(null)
                .setMessage(msg)
                .setNegativeButton("Accept", new AcceptListener(this))
                .setPositiveButton("Save information", new SaveInformationListener(this));
        builder.show();
    }

    protected abstract void showProgress(boolean progress);

    protected abstract void showProgressBar(float percent, boolean refresh);

    protected void showToast(String text)
    {
        VelroraCloudUtils.showToast(this, text);
    }

    protected abstract void updateGUI();
}
