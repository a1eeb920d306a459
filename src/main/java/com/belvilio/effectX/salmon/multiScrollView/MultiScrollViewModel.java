/*
 * A scroll view subclass that adds one public float, scrollRatio, which starts at zero.
 */
package com.belvilio.effectX.salmon.multiScrollView;

import android.content.Context;

import com.belvilio.effectX.salmon.UIScrollView.UIScrollView;

public class MultiScrollViewModel extends UIScrollView{
	public float  scrollRatio=0f;

	public MultiScrollViewModel(Context context) {
		super(context);
	}
}
