/*
 * Pages a ViewPager through a thousand rounds of the picture names; each page is a new stretched
 * ImageView whose image comes from the folder path joined to the name.
 */
package com.belvilio.effectX.salmon.SalmonInfiniteView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belvilio.effectX.AppGlobals;

import java.io.File;
import java.util.List;

/** The endless pages: page n shows picture n modulo their number (from the page's folder). */
class ItemAdapter extends PagerAdapter {
	private final Context context;
	private final String basePath;
	private final List items;

	ItemAdapter(Context context, String basePath, List items) {
		this.context = context;
		this.basePath = basePath;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A thousand copies of the list make it seem endless: with 3 pictures there are 3000
		// pages, and page 4 shows the name at index 1 (4 mod 3).
		return items.size() * 1000;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so identity matches them, and
		// destroyItem removes that same view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(context);
		page.setScaleType(ImageView.ScaleType.FIT_XY);
		AppGlobals.setImage(page, basePath + File.separator + items.get(position % items.size()));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
