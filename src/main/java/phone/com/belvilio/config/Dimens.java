package phone.com.mediapad.config;

import com.belvilio.mmutils.DipConverter;

/** Sizes in screen pixels that the screens set in code. */
public class Dimens {
	/** BaseAct: the line between the title bar and the content. */
	public static int titleBarShadowHeight = DipConverter.dipToPx(2);
	/** LogoActivity: the centred logo. */
	public static int logoCenterWidth = DipConverter.dipToPx(160);
	public static int logoCenterHeight = DipConverter.dipToPx(160);
	/** MainActivity: the part of the content still seen when the menu is open. */
	public static int menuOffset = DipConverter.dipToPx(80);

    // issue 6
    /** EntryActivity: a toolbar button and its icon; the error tip. */
    public static int toolbarButtonSize = DipConverter.dipToPx(48);
    public static int toolbarIconSize = DipConverter.dipToPx(28);
    public static int errorTipWidth = DipConverter.dipToPx(120);
    public static int errorTipHeight = DipConverter.dipToPx(120);
    /** DiscussAct and DiscussInputAct (text sizes in sp, the rest in pixels). */
    public static int discussInfoHeight = DipConverter.dipToPx(48);
    public static int titleLeftMargin = DipConverter.dipToPx(12);
    public static int titleTextSize = 17;
    public static int imageWidth = DipConverter.dipToPx(24);
    public static int imageHeight = DipConverter.dipToPx(24);
    public static int imageRightMargin = DipConverter.dipToPx(6);
    public static int countRightMargin = DipConverter.dipToPx(12);
    public static int countTextSize = 13;
    public static int backWidth = DipConverter.dipToPx(28);
    public static int backHeight = DipConverter.dipToPx(28);
    public static int backParentWidth = DipConverter.dipToPx(48);
    public static int backParentHeight = DipConverter.dipToPx(48);
    public static int addWidth = DipConverter.dipToPx(28);
    public static int addHeight = DipConverter.dipToPx(28);
    public static int addParentWidth = DipConverter.dipToPx(48);
    public static int addParentHeight = DipConverter.dipToPx(48);
    public static int inputButtonHeight = DipConverter.dipToPx(44);
    public static int inputButtonPaddingLeft = DipConverter.dipToPx(12);
    public static int inputButtonPaddingTop = DipConverter.dipToPx(6);
    public static int inputButtonPaddingRight = DipConverter.dipToPx(12);
    public static int inputButtonPaddingBottom = DipConverter.dipToPx(6);
    public static int inputImageSize = DipConverter.dipToPx(20);
    public static int inputImageLeftMargin = DipConverter.dipToPx(8);
    public static int inputImageRightMargin = DipConverter.dipToPx(8);
    public static int inputButtonTextSize = 14;
    public static int contentHeight = DipConverter.dipToPx(120);
    public static int contentPaddingH = DipConverter.dipToPx(10);
    public static int contentPaddingV = DipConverter.dipToPx(8);
    public static int discussContentTextSize = 15;
    public static int cancelSize = DipConverter.dipToPx(44);
    public static int cancelIconSize = DipConverter.dipToPx(24);
    public static int okIconWidth = DipConverter.dipToPx(24);
    public static int okIconHeight = DipConverter.dipToPx(24);
    public static int titleBarPaddingLeft = DipConverter.dipToPx(8);
    public static int titleBarPaddingTop = DipConverter.dipToPx(4);
    public static int titleBarPaddingRight = DipConverter.dipToPx(8);
    public static int titleBarPaddingBottom = DipConverter.dipToPx(4);
    public static int inputTitleTextSize = 17;
    public static int userPicSize = DipConverter.dipToPx(40);
    public static int userPicTopMargin = DipConverter.dipToPx(8);
    public static int usernameLeftMargin = DipConverter.dipToPx(8);
    public static int usernameTextSize = 14;
    public static int contentPadding = DipConverter.dipToPx(10);
    public static int inputContentTextSize = 15;
    public static int closeSize = DipConverter.dipToPx(28);
    public static int closeParentSize = DipConverter.dipToPx(48);
    /** PicThumbAct: the back button, the grid's place and width, its spacing. */
    public static int iconSize = DipConverter.dipToPx(32);
    public static int gridTopMargin = DipConverter.dipToPx(56);
    public static int gridWidth = DipConverter.dipToPx(300);
    public static int gridSpacing = DipConverter.dipToPx(6);
    /** PicSingleAct: the caption's margins, the text sizes (sp) and the index line's margins. */
    public static int marginLeft = DipConverter.dipToPx(12);
    public static int marginTop = DipConverter.dipToPx(8);
    public static int marginRight = DipConverter.dipToPx(12);
    public static int marginBottom = DipConverter.dipToPx(4);
    public static int descTextSize = 14;
    public static int indexTextSize = 13;
    public static int indexMarginTop = DipConverter.dipToPx(4);
    public static int indexMarginBottom = DipConverter.dipToPx(4);
}
