package standard.com.mediapad;

/** The build of the reader (its flavour): the sample client checks the login's expiry when a reader screen starts. */
public class BuildFlavor {
	/**
	 * The same text as ConfigStore.edition in this build.
	 */
	public static final String name = "sample_client_reader";
}
