package com.belvilio.effectX.salmon.MultiplePagesWebView;

import android.widget.ScrollView;

public class MultiScrollView extends ScrollView {

	protected MultiScrollView() {
		super(null);
	}

	
	
}
