package com.belvilio.effectX.salmon.SalmonPanoramaViewRoller;

/** A hotspot of the panorama (from the page's JSON): its picture. */
public class ItemAdapter {
	public static class Image {
		/**
		 * The picture's file, as the page's JSON gives it.
		 */
		public String path;
	}

	public Image image;
}
