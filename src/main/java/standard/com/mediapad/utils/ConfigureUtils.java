/*
 * Typed getters over the map returned by ConfigStore.getConfig. Each casts the value stored under
 * its key and returns a default when the key is absent: an empty list, null, or false.
 * setDrawableByResid decodes a resource synchronously and sets it as a view background.
 */
package standard.com.mediapad.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import standard.com.mediapad.ConfigStore;

public class ConfigureUtils {

	private static final String KEY_guideitems43 = "guideitems43";

	private static final String KEY_html5_Index_hrefPre = "html5_Index_hrefPre";
	private static final String KEY_logoLandscape43 = "logoLandscape43";

	private static final String KEY_logoPortrait43 = "logoPortrait43";

	private static final String KEY_isHtml5App = "isHtml5App";
	
	private static final String KEY_magBgCost = "magBgCost";

	private static final String KEY_orientationType = "orientationType";

	/**
	 * Constants to compare against the result of getOrientationType.
	 */
	public static final  int OrientationTypeLand=1;
	public static final int OrientationTypePort=2;
	
	
	/**
	 * A fresh empty list comes back only when the key is missing; a present value is returned as
	 * stored and must be an ArrayList, or the cast throws.
	 */
	public static ArrayList getGuideitems43() {
		HashMap configMAp = ConfigStore.getConfig();
		ArrayList guideItems = new ArrayList();
		if (configMAp.containsKey(KEY_guideitems43)) {
			guideItems = (ArrayList) configMAp.get(KEY_guideitems43);
		}
		return guideItems;
	}

	/**
	 * Returns null when the key is missing, so callers must check before use; the Integer getters
	 * below behave the same way.
	 */
	public static String getHtml5IndexHrefPre() {
		HashMap configMAp = ConfigStore.getConfig();
		String href = null;
		if (configMAp.containsKey(KEY_html5_Index_hrefPre)) {
			href = (String) configMAp.get(KEY_html5_Index_hrefPre);

		}
		return href;
	}

	public static Integer getLogoLandscape43() {
		HashMap configMAp = ConfigStore.getConfig();
		Integer logoId = null;
		if (configMAp.containsKey(KEY_logoLandscape43)) {
			logoId = (Integer) configMAp.get(KEY_logoLandscape43);

		}
		return logoId;
	}

	public static Integer getLogoPortrait43() {
		HashMap configMAp = ConfigStore.getConfig();
		Integer logoId = null;
		if (configMAp.containsKey(KEY_logoPortrait43)) {
			logoId = (Integer) configMAp.get(KEY_logoPortrait43);

		}
		return logoId;
	}
	

	/**
	 * A missing key gives false; a present value must be a Boolean.
	 */
	public static boolean isHtml5App() {
		HashMap configMAp = ConfigStore.getConfig();
		if (configMAp.containsKey(KEY_isHtml5App)) {
			return (Boolean) configMAp.get(KEY_isHtml5App);
		}
		return false;
	}
	
	public static Integer getMagBgCost(){
		HashMap configMAp = ConfigStore.getConfig();
		Integer magBgCost = null;
		if (configMAp.containsKey(KEY_magBgCost)) {
			magBgCost = (Integer) configMAp.get(KEY_magBgCost);

		}
		return magBgCost;
	}
	
	
	public  static Integer  getOrientationType(){
	
		HashMap configMAp = ConfigStore.getConfig();
		Integer orientation = null;
		if (configMAp.containsKey(KEY_orientationType)) {
			orientation = (Integer) configMAp.get(KEY_orientationType);

		}
		return orientation;
		
	}

	/**
	 * 根据资源设置view的背景图片
	 * 
	 * @param context
	 * @param view
	 * @param resid
	 */
	public static void setDrawableByResid(Context context, View view,
			int resid) {
		// Uses the same decode options as BlackgroudSetter, but creates them per call and runs on
		// the calling thread. Exceptions and OutOfMemoryError are swallowed, so a failed decode
		// leaves the view's background unchanged.
		try {
			BitmapFactory.Options bfOptions = new BitmapFactory.Options();
			bfOptions.inDither = false;
			bfOptions.inScaled = false;
			bfOptions.inSampleSize = 1;
			bfOptions.inPurgeable = true;
			bfOptions.inInputShareable = true;
			bfOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
			Bitmap	bitmap = BitmapFactory.decodeResource(context.getResources(), resid,
					bfOptions);
			if (null != bitmap && !bitmap.isRecycled())
				view.setBackgroundDrawable(new BitmapDrawable(bitmap));

		} catch (Exception e) {

		} catch (OutOfMemoryError e) {

		}
	}
	
	

}
