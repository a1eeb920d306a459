package phone.com.mediapad.ad;

import java.util.ArrayList;

/** The main screen's full-screen ad: a picture with its AdItem areas; showOnce "YES" shows it once a day. */
public class AdInfo {
	public String id;
	public String imageUrl;
	public String showOnce = "";
	/**
	 * Never null at the start; an ad with no areas has an empty list.
	 */
	public ArrayList<AdItem> items = new ArrayList<AdItem>();
}
