package alvotor.phone.com.belvilio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import alvotor.phone.com.belvilio.util.file.FileUtils;

/**
 * The avatar's picture: taken with the camera (request code 1) or picked from the gallery (2),
 * then cropped (3). The camera and the crop write to the file {@link #fileName}.
 */
public class TakePhotoUtils {
    /** The picture's file, in the app's external cache directory. */
    public static String fileName;

    /** Opens the camera ({@code type} 1) or the gallery (2) for a result of that request code. */
    public static void startCameraOrGallery(Activity activity, int type) {
        // The path is fixed, so each picture overwrites the last. It must be set here before
        // startPhotoZoom and getPhoto read it.
        fileName = new File(activity.getExternalCacheDir(), "avatar.jpg").getAbsolutePath();
        Intent intent;
        if (type == 1) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes the full picture to this file instead of
            // returning a thumbnail.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(activity, new File(fileName), intent));
        } else {
            // The gallery returns the picked picture's URI in the result, and fileName stays empty
            // until a crop fills it.
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
        }
        activity.startActivityForResult(intent, type);
    }

    /** Crops the picture at {@code uri} to a square of {@code width} x {@code height}, into {@link #fileName} (request code 3). */
    public static void startPhotoZoom(Activity activity, Uri uri, int width, int height) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The crop app needs this to read a content URI that this app hands it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        // False keeps the cropped picture out of the result intent, so it goes only to
        // EXTRA_OUTPUT.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(activity, new File(fileName), intent));
        activity.startActivityForResult(intent, 3);
    }

    /** The picture in {@link #fileName}, decoded with {@code options} (null for the defaults); null when it cannot be read. */
    public static Bitmap getPhoto(Context context, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(fileName, options);
    }
}
