package phone.com.mediapad.model;

/** An ad of an article; image: its picture's URL; duration: seconds the top ad stays ("0" = 3 s). */
public class AdInfo {
	public String image;
	/**
	 * Kept as the server's text, not a number; "0" stands for the 3-second default.
	 */
	public String duration;
}
