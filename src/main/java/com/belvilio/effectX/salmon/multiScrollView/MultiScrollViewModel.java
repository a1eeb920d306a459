package com.belvilio.effectX.salmon.multiScrollView;

import com.belvilio.effectX.salmon.UIScrollView.UIScrollView;

public class MultiScrollViewModel extends UIScrollView{
	public float  scrollRatio=0f;
}
