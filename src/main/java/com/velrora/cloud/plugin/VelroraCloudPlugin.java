package com.velrora.cloud.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;

import com.velrora.sdk.jni.LLACoordinate;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The AR cloud plug-in's host: the one place its screens and views reach the plug-in's shared
 * parts. In the vendor's plug-in it also hands out the POI data manager and the sensors, which run
 * on the native SDK and are not rebuilt here; this class holds what the plug-in classes of the
 * build use: logging, the settings, the data source's AREL notice and the remote assets manager,
 * which downloads images and keeps them in memory.
 */
public final class VelroraCloudPlugin
{
    private static final String TAG = "VelroraCloudPlugin";

    /**
     * Both are made once with the class and shared by every caller.
     */
    private static final DataSource dataSource = new DataSource();

    private static final RemoteAssetsManager remoteAssetsManager = new RemoteAssetsManager();

    private VelroraCloudPlugin()
    {
    }

    /** The plug-in's settings. */
    public static final class Settings
    {
        /** A location that stands in for the device's own (drawn on the map); null when none is set. */
        public static LLACoordinate overrideLocation;
    }

    public static void log(String message)
    {
        log(Log.DEBUG, message);
    }

    public static void log(int priority, String message)
    {
        Log.println(priority, TAG, message);
    }

    public static void log(String tag, String message)
    {
        // Uses the caller's tag instead of TAG.
        Log.d(tag, message);
    }

    public static DataSource getDataSource()
    {
        return dataSource;
    }

    /** The context is not needed by the memory cache; the one manager serves every caller. */
    public static RemoteAssetsManager getRemoteAssetsManager(Context context)
    {
        return remoteAssetsManager;
    }

    /** The POIs and channel shown by the plug-in; the POIs themselves live in the native SDK. */
    public static final class DataSource
    {
        /** Called when the AREL web layer has loaded its page. */
        public void onLoadingARELComplete(boolean success)
        {
            log("AREL loading complete: " + success);
        }
    }

    /**
     * Downloads images and keeps them in memory. An image asked for with a parameter is fetched from
     * the URL followed by the parameter and kept under that same joined key.
     */
    public static final class RemoteAssetsManager
    {
        /**
         * The limit is in bytes: an eighth of the heap the VM may use, e.g. 64 MB max memory gives
         * 8 MB.
         */
        private final LruCache<String, Bitmap> images = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8))
        {
            @Override
            protected int sizeOf(String key, Bitmap bitmap)
            {
                // Must count in the same unit as the limit above, bytes.
                return bitmap.getByteCount();
            }
        };

        /**
         * Downloads the image unless it is kept already; the requester is the task that asks.
         * @return whether the image is now kept
         */
        public boolean downloadImage(Object requester, String url, String parameter)
        {
            // The parameter is appended with no separator: url "a" and parameter "b" give the key
            // "ab".
            String key = parameter == null ? url : url + parameter;
            // A kept image skips the network. Two callers asking for one key at once may both
            // download; the later put replaces the first.
            if (images.get(key) != null)
                return true;
            HttpURLConnection connection = null;
            try
            {
                // Network I/O runs on the calling thread; on the main thread Android throws
                // NetworkOnMainThreadException, caught below as a failed download.
                connection = (HttpURLConnection) new URL(key).openConnection();
                // Any status but 200 is a failure and nothing is kept.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return false;
                Bitmap bitmap;
                try (InputStream in = connection.getInputStream())
                {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                // decodeStream returns null for data that is not an image.
                if (bitmap == null)
                    return false;
                images.put(key, bitmap);
                return true;
            }
            catch (Exception e)
            {
                // Every error, a malformed URL included, ends in a logged false rather than a
                // throw.
                log(Log.ERROR, "Image download failed: " + key + ": " + e);
                return false;
            }
            finally
            {
                // Runs on every path, success or failure.
                if (connection != null)
                    connection.disconnect();
            }
        }

        /** The image kept under the key (the URL, followed by the parameter if one was given), or null. */
        public Bitmap getImage(String key)
        {
            // Never downloads; null until downloadImage has kept the image, and again after the
            // cache evicts it.
            return images.get(key);
        }
    }
}
