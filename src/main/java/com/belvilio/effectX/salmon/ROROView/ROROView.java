package com.belvilio.effectX.salmon.ROROView;

import android.content.Context;
import android.widget.Gallery;

import com.belvilio.effectX.salmon.views.UIView;

import java.util.ArrayList;

public class ROROView extends UIView {

	public ArrayList items;
	RotateGallery gallery;
	private ItemAdapter adapter;

	@Override
	public final void onReset() {
		super.onReset();
		if (items != null) {
			adapter = new ItemAdapter(context, items);
			gallery = new RotateGallery(context);
			// Copies this view's width and height, so layout params must already be set before
			// reset.
			gallery.setLayoutParams(new Gallery.LayoutParams(getLayoutParams().width, getLayoutParams().height));
			gallery.setFadingEdgeLength(0);
			gallery.setAdapter(adapter);
			gallery.setSpacing(0);
			gallery.setClipChildren(false);
			// Starts near the middle of a very large range on an item that maps to index 0, so the
			// gallery can scroll far either way. With 3 items: (2147483647 / 6) * 3 = 1073741823.
			// An empty list has no item to select, so it is skipped.
			if (!items.isEmpty()) {
				gallery.setSelection((Integer.MAX_VALUE / (items.size() * 2)) * items.size());
			}
			gallery.setOnItemClickListener(new ItemClickListener(this));
			addView(gallery);
		}
	}

	public ROROView(Context context) {
		super(context);
	}

}
