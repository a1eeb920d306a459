package standard.com.mediapad.config;

/** The reader's own broadcasts: an issue's download progress, a push handled, the shelf to refresh, a subscription code cancelled. */
public class BroadcastActions {
	/**
	 * The package prefix keeps these apart from other apps' actions; senders and receivers must
	 * match them exactly.
	 */
	public static final String downloadAction = "standard.com.mediapad.action.DOWNLOAD";
	public static final String pushAction = "standard.com.mediapad.action.PUSH";
	public static final String reflushAction = "standard.com.mediapad.action.REFLUSH";
	public static final String codeAction = "standard.com.mediapad.action.CODE";
}
