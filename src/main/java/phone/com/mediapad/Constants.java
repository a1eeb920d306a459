package phone.com.mediapad;

/** The phone reader's fixed values. */
public class Constants {
	/** The analytics agent's key of this app (PageTracker.setKey). */
	public static final String trackerKey = "phone-reader";
	/** The name of the app's share configuration (ShareConfig.get). */
	public static final String configName = "phone";
	/** The folder, under the cache, of pictures downloaded for a share. */
	public static final String imageCacheDir = "images";
}
