/*
 * Feeds a Gallery a strip that seems endless: each position maps to an item by modulo, and each
 * cell is a new frame holding a GalleryItemView that draws the item's background.
 */
package com.belvilio.effectX.salmon.ROROView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;

import java.util.ArrayList;

/** The endless ring of the ROROView's items (views of the page, shown by their pictures), round and round. */
class ItemAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList items;

	ItemAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE positions make the ring seem endless; an empty list reports zero, so
		// getItem never takes a modulo by zero.
		return items.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position % items.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = (View) getItem(position);
		FrameLayout frame = new FrameLayout(context);
		// An item without layout params becomes a square cell as high as the gallery, for example
		// 200 by 200 in a gallery 200 high.
		int width = item.getLayoutParams() == null ? parent.getHeight() : item.getLayoutParams().width;
		int height = item.getLayoutParams() == null ? parent.getHeight() : item.getLayoutParams().height;
		frame.setLayoutParams(new Gallery.LayoutParams(width, height));
		frame.addView(new GalleryItemView(context, item.getBackground()), new FrameLayout.LayoutParams(width, height));
		return frame;
	}
}
