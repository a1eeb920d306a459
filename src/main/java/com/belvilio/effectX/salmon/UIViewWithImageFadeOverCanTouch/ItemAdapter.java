package com.belvilio.effectX.salmon.UIViewWithImageFadeOverCanTouch;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/** The reader agreed: the link of the tapped picture opens in the browser. */
class ItemAdapter implements DialogInterface.OnClickListener {
	private final UIViewWithImageFadeOverCanTouch view;
	private final int index;

	ItemAdapter(UIViewWithImageFadeOverCanTouch view, int index) {
		this.view = view;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Opens the link of the picture tapped when the dialog was made; which button was pressed
		// is not looked at.
		view.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(view.urls.get(index)))));
	}
}
