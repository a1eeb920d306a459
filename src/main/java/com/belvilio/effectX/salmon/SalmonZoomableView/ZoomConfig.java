package com.belvilio.effectX.salmon.SalmonZoomableView;

/** What a SalmonZoomableView zooms (from the page's JSON): its picture and its largest and smallest scale. */
public class ZoomConfig {
	public String imagePath;
	/**
	 * ZoomTapListener scales halfway from 1 to this value.
	 */
	public double maxScale;
	public double minScale;
}
