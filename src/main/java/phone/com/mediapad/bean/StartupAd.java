package phone.com.mediapad.bean;

/** The start-up ad: a picture shown for duration seconds; a tap opens clickUrl when there is one. */
public class StartupAd {
	/**
	 * Every field is a string as the server sends it, duration included.
	 */
	public String adId;
	public String campaign;
	public String imageUrl;
	public String clickUrl;
	/** Seconds, as the server writes it. */
	public String duration;
}
