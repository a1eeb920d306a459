/*
 * Pager adapter for the photo gallery, with one page per path. Each page is a new ImageView that
 * fits its photo centred, is filled through AppGlobals.setImage, is added to the pager when
 * instantiated and is removed when destroyed.
 */
package com.belvilio.effectX.salmon.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvilio.effectX.AppGlobals;

import java.util.List;

/** The photos of the gallery, one page each, fitted to the screen. */
public class PhotoPagerAdapter extends PagerAdapter {
	private final Activity activity;
	private final List<String> paths;

	public PhotoPagerAdapter(Activity activity, List<String> paths) {
		this.activity = activity;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key that instantiateItem returns is the ImageView itself, so an identity check
		// matches a page to its key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new view is built for each instantiation, and no page view is reused.
		ImageView photo = new ImageView(activity);
		photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
		AppGlobals.setImage(photo, paths.get(position));
		container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photo;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
