/*
 * Feeds a ViewPager from items that are ready views or picture names: a name becomes a new
 * ImageView loaded through the owner, and the page object is the view itself, compared by
 * identity.
 */
package com.belvilio.effectX.salmon.FloatLayerSliding;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/** The sliding pages: each item is a view of the page, or the name of a picture of the page's folder. */
class PageAdapter extends PagerAdapter {
	private final Context context;
	private final FloatLayerSliding owner;
	private final List items;

	PageAdapter(Context context, FloatLayerSliding owner, List items) {
		this.context = context;
		this.owner = owner;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = items.get(position);
		View page;
		if (item instanceof View) {
			page = (View) item;
		} else {
			page = new ImageView(context);
			owner.loadImage(page, String.valueOf(item));
		}
		// A view item may still sit in a parent, and addView throws for a child that has one, so
		// it is detached first.
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
