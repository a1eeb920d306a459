package com.belvilio.effectX.salmon.ROROView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/** A picture of the ring: the deeper it stands (depth, set by RotateGallery), the smaller it is drawn. */
class GalleryItemView extends View {
	public float depth;
	private final Drawable picture;

	GalleryItemView(Context context, Drawable picture) {
		super(context);
		this.picture = picture;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (picture == null) {
			return;
		}
		// At depth 0 the picture is full size; at depth 100 it is half (100/200). It scales about
		// the center, so it shrinks in place.
		float scale = 100f / (100f + depth);
		canvas.save();
		canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
		picture.setBounds(0, 0, getWidth(), getHeight());
		picture.draw(canvas);
		canvas.restore();
	}
}
