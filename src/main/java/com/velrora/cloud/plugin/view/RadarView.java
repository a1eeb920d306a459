package com.velrora.cloud.plugin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Location;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.velrora.cloud.plugin.VelroraCloudPlugin;
import com.velrora.sdk.jni.LLACoordinate;
import com.velrora.sdk.jni.VelroraWorldPOI;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Widget used to display a radar on top of an image (such as a compass image).
 * 
 */
public class RadarView extends ImageView
{
    /**
     * Base radar image
     */
    private Bitmap mRadarImage = null;

    /**
     * Augmented radar image (will be the base image copied with the radar
     * objects drawn on top)
     */
    private Bitmap mRadarImageAugmented = null;

    /**
     * Orientation
     */
    private float mPreviousCompass = 0;

    /**
     * Objects to be drawn in the radar
     */
    private HashMap mObjects = new HashMap();

    /**
     * Current Location
     */
    private LLACoordinate mCurrentLocation = null;

    Paint mPaint = new Paint();

    public RadarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mPaint.setColor(Color.argb(255, 255, 210, 0));
        mPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Add a new POI to the radar
     * 
     * @param poi
     */
    public void addPOI(VelroraWorldPOI poi)
    {
        // Each POI is stored as an android Location so updateRadar can pass its coordinates to
        // Location.distanceBetween; the provider name is unused. A second POI with the same pid
        // replaces the first.
        Location loc = new Location("");
        loc.setAltitude(poi.getLocation().getAltitude());
        loc.setLatitude(poi.getLocation().getLatitude());
        loc.setLongitude(poi.getLocation().getLongitude());
        mObjects.put(poi.getPid(), loc);
        updateRadar();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Save current canvas matrix
        canvas.save();

        // Rotate
        Matrix matrix = new Matrix();
        // The negated compass heading from updateOrientation turns the whole radar about the view
        // centre, so dots keep their positions relative to the background image.
        matrix.setRotate(mPreviousCompass, getWidth() / 2, getHeight() / 2);
        if (mRadarImageAugmented != null) {
            canvas.drawBitmap(mRadarImageAugmented, matrix, new Paint());
        }

        // Restore previous canvas
        canvas.restore();
    }

    /**
     * Clean bitmaps
     */
    public void recycle()
    {
        // Only the base image is recycled here; the augmented copy is recycled in removeAllObjects
        // or when updateRadar replaces it.
        if (mRadarImage != null) {
            mRadarImage.recycle();
        }
    }

    /**
     * Remove all POIs from the radar
     */
    public void removeAllObjects()
    {
        mObjects.clear();
        if (mRadarImage != null) {
            setImageBitmap(mRadarImage);
        }
        // The dot overlay is discarded here rather than redrawn, since the base image has already
        // been put back on the view.
        if (mRadarImageAugmented != null) {
            mRadarImageAugmented.recycle();
            mRadarImageAugmented = null;
        }
    }

    /**
     * Remove a specific POI from the radar
     * 
     * @param pid
     */
    public void removePOI(String pid)
    {
        if (mObjects.remove(pid) != null) {
            updateRadar();
        }
    }

    /**
     * Set the image of the radar
     * 
     * @param resourceID
     */
    public void setBackgroundImage(int resourceID)
    {
        // Setting the image does not redraw; updateRadar runs only on the next POI or location
        // change that calls it.
        mRadarImage = BitmapFactory.decodeResource(getResources(), resourceID);
    }

    /**
     * Set the bitmap of the radar
     * 
     * @param image
     */
    public void setBackgroundImage(Bitmap image)
    {
        mRadarImage = image;
    }

    /**
     * Update current location
     * 
     * @param newLocation
     */
    public void updateCurrentLocation(LLACoordinate newLocation)
    {
        // The native coordinate is freed with delete() before it is replaced, and a copy of
        // newLocation is kept so the caller keeps ownership of its own object.
        if (mCurrentLocation != null) {
            mCurrentLocation.delete();
            mCurrentLocation = null;
        }
        mCurrentLocation = new LLACoordinate(newLocation);
    }

    /**
     * Update Orientation
     * 
     * @param currentCompass
     */
    public void updateOrientation(float currentCompass)
    {
        // The sign is flipped so that turning the device clockwise turns the radar
        // counter-clockwise.
        mPreviousCompass = -currentCompass;
        invalidate();
    }

    /**
     * Redraw the radar image with all POIs placed relative to the current
     * location
     */
    public void updateRadar()
    {
        try {
            // Without a base image or a current location there is nothing to measure from, so the
            // radar keeps whatever it last showed.
            if (mRadarImage == null || mCurrentLocation == null) {
                return;
            }

            setImageBitmap(mRadarImage);

            // The old copy is recycled before the new one is made, so only one augmented bitmap is
            // held at a time.
            if (mRadarImageAugmented != null) {
                mRadarImageAugmented.recycle();
                mRadarImageAugmented = null;
            }
            // A mutable ARGB_8888 copy is needed because a Canvas cannot draw onto an immutable
            // decoded bitmap.
            mRadarImageAugmented = mRadarImage.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(mRadarImageAugmented);

            float[] results = new float[3];
            float[] distances = new float[mObjects.size()];
            float[] bearings = new float[mObjects.size()];

            // Any non-negative distance beats this starting value, so after the loop it holds the
            // farthest POI, or stays negative when there are none.
            float maxDistance = -1000000;

            int i = 0;
            Collection c = mObjects.values();
            Iterator itr = c.iterator();
            while (itr.hasNext()) {
                Location loc = (Location) itr.next();

                // results[0] is the distance in metres and results[2] the final bearing in
                // degrees, which is why the array needs three slots.
                Location.distanceBetween(mCurrentLocation.getLatitude(),
                    mCurrentLocation.getLongitude(),
                    loc.getLatitude(),
                    loc.getLongitude(),
                    results);

                distances[i] = Math.round(results[0]);
                bearings[i] = results[2];

                if (distances[i] > maxDistance) {
                    maxDistance = distances[i];
                }

                i++;
            }

            // Radius of the radar
            float radius = (mRadarImage.getWidth() - 8) / 2;

            // Radar needs to know how to translate meters in pixels
            float metersToPixels = 0;
            // With no POIs, or all of them at zero distance, the scale stays 0 and every dot is
            // drawn at the centre, which avoids a division by zero.
            if (maxDistance > 0) {
                // The farthest POI lands on the rim. For example, with a radius of 50 px and a
                // farthest POI at 500 m, 1 m is 0.1 px, so a POI at 200 m is drawn 20 px from the
                // centre.
                metersToPixels = radius / (float) maxDistance;
            }

            for (int j = 0; j < c.size(); j++) {
                // The sine and cosine of the bearing turn it into screen offsets from the image
                // centre; the 180 degree shift makes north point up (negative y).
                float posX = (float) (distances[j] * metersToPixels * Math.sin(Math.toRadians(bearings[j])));
                float posY = (float) (distances[j] * metersToPixels * Math.cos(Math.toRadians(180 + bearings[j])));
                canvas.drawCircle(posX + mRadarImageAugmented.getWidth() / 2,
                    posY + mRadarImageAugmented.getHeight() / 2,
                    2,
                    mPaint);

            }

            setImageBitmap(mRadarImageAugmented);
        } catch (Exception e) {
            // Any failure is logged and the radar keeps its previous image, so a bad POI never
            // crashes the view.
            VelroraCloudPlugin.log(Log.ERROR, "Error updating radar: " + e.getMessage());
        }

    }
}
