/*
 * A plain ScrollView subclass that adds nothing beyond the base constructor.
 */
package com.belvilio.effectX.salmon.MultiplePagesWebView;

import android.content.Context;
import android.widget.ScrollView;

public class MultiScrollView extends ScrollView {

	public MultiScrollView(Context context) {
		super(context);
	}

	
	
}
