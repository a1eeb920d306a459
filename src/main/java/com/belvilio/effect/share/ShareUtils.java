package com.belvilio.effect.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.belvilio.mmutils.Logger;

/** What a page shares (shareData: its text and picture), and saving a page's picture to the gallery. */
public class ShareUtils {
	/** The text and the picture (a file path) to share. */
	public static class ShareData {
		private String content;
		private String imageUrl;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}

	public final ShareData shareData = new ShareData();

	/**
	 * The context is not kept.
	 */
	public ShareUtils(Context context) {
	}

	/** Saves the picture file at path into the device's gallery; its gallery address, or null when it cannot be saved. */
	public static String savePhoto(Context context, String path) {
		try {
			// A missing file or one that is not a picture decodes to null, which gives null here.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap == null) {
				return null;
			}
			// The gallery entry is titled with the file's name. insertImage itself returns null
			// when the picture cannot be stored.
			return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, new java.io.File(path).getName(), null);
		} catch (Exception e) {
			// Any failure is logged and reported as null, never thrown.
			Logger.logError("picture not saved: " + path, e);
			return null;
		}
	}

	/** The same as savePhoto. */
	public static String saveToAlbum(Context context, String path) {
		return savePhoto(context, path);
	}
}
