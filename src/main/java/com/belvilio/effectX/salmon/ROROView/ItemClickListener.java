package com.belvilio.effectX.salmon.ROROView;

import android.view.View;
import android.widget.AdapterView;

import com.belvilio.effectX.salmon.views.UIView;

/** A tap on an item of the ring runs that item's own action. */
class ItemClickListener implements AdapterView.OnItemClickListener {
	private final ROROView view;

	ItemClickListener(ROROView view) {
		this.view = view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The position is folded back by modulo, because the adapter reports far more positions
		// than there are items.
		Object item = view.items.get(position % view.items.size());
		if (item instanceof UIView) {
			((UIView) item).dispatchTrigger((UIView) item);
		}
	}
}
