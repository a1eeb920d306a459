package phone.com.mediapad.model;

/** An ad of an article; duration: seconds the top ad stays ("0" = 3 s). */
public class AdInfo {
	public String duration;
}
