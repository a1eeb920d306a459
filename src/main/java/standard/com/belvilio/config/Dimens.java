package standard.com.mediapad.config;

/** Sizes in pixels that the screens work out from the screen's scale and share. */
public class Dimens {
	/** The start-up ad's page and content areas. */
	public static int pageViewWidth, pageViewHeight, contentViewWidth, contentViewHeight;
	/** The title bar of the help pages and its back button. */
	public static int titleBarHeight, titleTextSize, backButtonWidth, backButtonHeight, backButtonMargin;
}
