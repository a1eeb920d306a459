package com.belvilio.effectX.salmon.views.salmonviews;

/**
 * A picture of a page's folder as the effects name it: image, imageName and imagePath are its
 * name in the folder (what loadImage and setBackgroundImage take), altImage its full path.
 */
public class FadeItem {
	public String image;
	public String imageName;
	public String imagePath;
	/**
	 * Only altImage is a full path; the other three are names in the folder.
	 */
	public String altImage;
}
