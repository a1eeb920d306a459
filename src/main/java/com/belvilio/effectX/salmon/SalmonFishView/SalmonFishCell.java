/*
 * A cell holding two optional views at the same spot, with setSelected showing one of them and
 * hiding the other.
 */
package com.belvilio.effectX.salmon.SalmonFishView;

import android.content.Context;
import android.view.View;

import com.belvilio.effectX.salmon.views.UIView;

public class SalmonFishCell extends UIView {

	public View normalView;
	public View selectedView;


	public SalmonFishCell(Context context) {
		super(context);
	}

	@Override
	public final void onReset() {
		// selectedView is added after normalView, so it draws above it.
		if (normalView != null) {
			addView(normalView);
		}
		if (selectedView != null) {
			addView(selectedView);
		}
	}

	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			if (normalView != null) {
				// INVISIBLE rather than GONE keeps the hidden view's layout space.
				normalView.setVisibility(View.INVISIBLE);
			}
			if (selectedView != null) {
				selectedView.setVisibility(View.VISIBLE);
			}
		} else {
			if (normalView != null) {
				normalView.setVisibility(View.VISIBLE);
			}
			if (selectedView != null) {
				selectedView.setVisibility(View.INVISIBLE);
			}
		}
	}

}
