package com.belvilio.effectX.salmon.views;

/** Hears when a UIViewFadeOverFlipper shows another page. */
public interface BindAdapterTask {
	void onDisplayedChildChanged();
}
