package phone.com.mediapad.ad;

/** An area of the main ad in screen pixels: type "jumpUrl" opens jumpUrl, "close" closes the ad. */
public class AdItem {
	/**
	 * Empty by default, so an area whose type is not set matches neither action.
	 */
	public String type = "";
	public String jumpUrl;
	public int x, y, width, height;
}
