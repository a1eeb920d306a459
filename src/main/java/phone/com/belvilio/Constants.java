package phone.com.mediapad;

/** The phone reader's fixed values. */
public class Constants {
	/** The analytics agent's key of this app (PageTracker.setKey). */
	public static final String trackerKey = "phone-reader";
}
