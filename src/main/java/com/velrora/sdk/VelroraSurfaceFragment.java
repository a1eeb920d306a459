package com.velrora.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velrora.cloud.plugin.VelroraCloudPlugin;

/**
 * Fragment used to add velrora's SurfaceView in custom applications or when
 * various Fragments must be used.
 */
public class VelroraSurfaceFragment extends Fragment
{
    private VelroraSurfaceView mVelroraSurfaceView;

    /**
     * Get the height of the SurfaceView. This can be different from the
     * height of the aspect ratio.
     * @return height of the SurfaceView
     */
    public int getSurfaceHeight()
    {
        return mVelroraSurfaceView != null ? mVelroraSurfaceView.getHeight() : 0; 
    }

    /**
     * Get the SurfaceView of this Fragment. The attached Activity must
     * implement the {@link VelroraSurfaceView.Callback} interface.
     * 
     * @return velroraSurfaceView object of the Surface used to render the
     *         content and process touch events
     */
    public VelroraSurfaceView getSurfaceView()
    {
        return mVelroraSurfaceView;
    }

    /**
     * Get the width of the SurfaceView. This can be different from the width
     * of the aspect ratio.
     * @return width of the SurfaceView
     */
    public int getSurfaceWidth()
    {
        return mVelroraSurfaceView != null ? mVelroraSurfaceView.getWidth() : 0;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        VelroraCloudPlugin.log("VelroraSurfaceFragment", "onActivityCreated");
    }


    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        VelroraCloudPlugin.log("VelroraSurfaceFragment", "onAttach");

        if (mVelroraSurfaceView != null)
        {
            // Register the newly attached activity as callback
            mVelroraSurfaceView.registerCallback((VelroraSurfaceView.Callback) activity);
        }
    }



    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        VelroraCloudPlugin.log("VelroraSurfaceFragment", "onCreateView");

        // The view is made in onCreate so it survives view recreation; onCreateView returns the
        // same instance.
        mVelroraSurfaceView = new VelroraSurfaceView(getActivity());
        // The host activity must implement both VelroraSurfaceView.Callback and
        // View.OnTouchListener, or these casts throw ClassCastException.
        mVelroraSurfaceView.registerCallback((VelroraSurfaceView.Callback) getActivity());
        mVelroraSurfaceView.setKeepScreenOn(true);
        mVelroraSurfaceView.setOnTouchListener((View.OnTouchListener) getActivity());

        if (android.os.Build.VERSION.SDK_INT >= 11)
        {
            // Below API level 11 setLayerType does not exist, so the call is skipped there.
            mVelroraSurfaceView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The surface is drawn above other media surfaces but stays under the window's ordinary
        // views.
        mVelroraSurfaceView.setZOrderMediaOverlay(true);

        return mVelroraSurfaceView;
    }


    @Override
    public void onDetach()
    {
        super.onDetach();
        VelroraCloudPlugin.log("VelroraSurfaceFragment", "onDetach");

        // The callback is cleared on detach so the view holds no reference to the departed
        // activity.
        if (mVelroraSurfaceView != null)
        {
            // Unregister the callback of the detached activity
            mVelroraSurfaceView.registerCallback(null);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        VelroraCloudPlugin.log("VelroraSurfaceFragment", "onPause");

        mVelroraSurfaceView.onPause();
    }


    @Override
    public void onResume()
    {
        super.onResume();
        VelroraCloudPlugin.log("VelroraSurfaceFragment", "onResume");

        mVelroraSurfaceView.onResume();
    }


    @Override
    public void onStart()
    {
        super.onStart();
        VelroraCloudPlugin.log("VelroraSurfaceFragment", "onStart");

        // Registration follows onStart and onStop, so callbacks reach the activity only while it
        // is started.
        mVelroraSurfaceView.registerCallback((VelroraSurfaceView.Callback) getActivity());
    }


    @Override
    public void onStop()
    {
        super.onStop();
        VelroraCloudPlugin.log("VelroraSurfaceFragment", "onStop");

        mVelroraSurfaceView.registerCallback(null);
    }

}
