package com.belvilio.effectX.salmon.UIViewWithImageFadeOverCanTouch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** A tap on a picture of the older fade-over opens its link in the browser. */
class AnimationEndListener implements View.OnClickListener {
	private final UIViewWithImageFadeOverCanTouch_bak view;
	private final Context context;
	private final int position;

	AnimationEndListener(UIViewWithImageFadeOverCanTouch_bak view, Context context, int position) {
		this.view = view;
		this.context = context;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// String.valueOf turns a null entry into the text "null"; position must lie within urls.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(view.urls.get(position)))));
	}
}
