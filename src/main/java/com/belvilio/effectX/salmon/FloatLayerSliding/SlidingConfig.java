package com.belvilio.effectX.salmon.FloatLayerSliding;

import com.belvilio.effectX.salmon.SalmonButton.SalmonButton;
import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.Bounds;

import java.util.ArrayList;

/**
 * What a FloatLayerSliding shows (from the page's JSON): its pages (pictures or views) or its
 * cells (each opening the sliding layer at its own page), the pager's frame, the layer's header
 * and close button, and the page control whose pictures mark the page shown.
 */
public class SlidingConfig {
	public ArrayList pages;
	/**
	 * An untyped list; ListPageChangeListener casts each item to MMCell, and its index matches the
	 * pager's page.
	 */
	public ArrayList cells;
	public Bounds bounds;
	public UIView header;
	public SalmonButton closeButton;
	/**
	 * Optional; when it is null, a page change only updates the current index.
	 */
	public LPPageControl pageControl;
}
