/*
 * A Dialog built with the given theme style; showImage sets a new ImageView, loaded through
 * AppGlobals.setImage, as its content and shows the dialog, and tapping the picture dismisses it.
 */
package com.belvilio.effectX.salmon.SamePictureViewController;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belvilio.effectX.AppGlobals;

/** The dialog of the finished game: its picture; a tap closes it. */
class ItemAdapter extends Dialog {
	ItemAdapter(Context context, int style) {
		super(context, style);
	}

	void showImage(String path) {
		ImageView picture = new ImageView(getContext());
		AppGlobals.setImage(picture, path);
		picture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(picture);
		show();
	}
}
