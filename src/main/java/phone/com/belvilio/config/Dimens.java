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
	// issue 7
	/** TitleBar, and the login and registration screens (LoginFragment, Reg*). */
	public static int titleBarHeight = DipConverter.dipToPx(48);
	public static int leftPadding = DipConverter.dipToPx(12);
	public static int leftMenuWidth = DipConverter.dipToPx(24);
	public static int leftMenuHeight = DipConverter.dipToPx(24);
	public static int leftBackWidth = DipConverter.dipToPx(24);
	public static int leftBackHeight = DipConverter.dipToPx(24);
	public static int rightPadding = DipConverter.dipToPx(12);
	public static int rightActionWidth = DipConverter.dipToPx(24);
	public static int rightActionHeight = DipConverter.dipToPx(24);
	public static int titleTextSize = DipConverter.dipToPx(18);
	public static int titleImageWidth = DipConverter.dipToPx(120);
	public static int titleImageHeight = DipConverter.dipToPx(32);
	public static int bgIconWidth = DipConverter.dipToPx(40);
	public static int bgIconHeight = DipConverter.dipToPx(40);
	public static int bgIconMarginLeft = DipConverter.dipToPx(16);
	public static int phoneContainerMarginSide = DipConverter.dipToPx(16);
	public static int phoneContainerMarginTop = DipConverter.dipToPx(24);
	public static int certificateContainerMarginSide = DipConverter.dipToPx(16);
	public static int certificateContainerMarginTop = DipConverter.dipToPx(24);
	public static int certificateTipMarginTop = DipConverter.dipToPx(8);
	public static int certificateTipMarginBottom = DipConverter.dipToPx(8);
	public static int certificateSubmitMargin = DipConverter.dipToPx(12);
	public static int passwordContainerMarginSide = DipConverter.dipToPx(16);
	public static int passwordContainerMarginTop = DipConverter.dipToPx(24);
	public static int containerMarginLeft = DipConverter.dipToPx(16);
	public static int containerMarginTop = DipConverter.dipToPx(24);
	public static int tipMarginBottom = DipConverter.dipToPx(8);
	public static int editHeight = DipConverter.dipToPx(44);
	public static int editPadding = DipConverter.dipToPx(8);
	public static int textSize = DipConverter.dipToPx(16);
	public static int buttonHeight = DipConverter.dipToPx(44);
	public static int registerButtonMarginTop = DipConverter.dipToPx(16);
	public static int sendPasswordMarginTop = DipConverter.dipToPx(16);
	public static int submitHeight = DipConverter.dipToPx(44);
	public static int submitMarginTop = DipConverter.dipToPx(16);
	/** FeedbackAct. */
	public static int feedbackContainerLeftMargin = DipConverter.dipToPx(16);
	public static int feedbackContainerRightMargin = DipConverter.dipToPx(16);
	public static int feedbackContainerTopMargin = DipConverter.dipToPx(16);
	public static int feedbackContentHeight = DipConverter.dipToPx(160);
	public static int feedbackContentPadding = DipConverter.dipToPx(4);
	public static int feedbackTextSize = 16;
	public static int feedbackInputPadding = DipConverter.dipToPx(8);
	public static int feedbackSendWidth = DipConverter.dipToPx(120);
	public static int feedbackSendHeight = DipConverter.dipToPx(44);
	public static int feedbackSendTextSize = 16;
	public static int feedbackActionTopMargin = DipConverter.dipToPx(16);
	public static int feedbackDetailWidth = DipConverter.dipToPx(280);
	public static int feedbackDetailHeight = DipConverter.dipToPx(56);
	public static int feedbackDetailImageWidth = DipConverter.dipToPx(32);
	public static int feedbackDetailImageHeight = DipConverter.dipToPx(32);
	public static int feedbackDetailTextWidth = DipConverter.dipToPx(220);
	public static int feedbackDetailTextSize = 14;
	/** FontSettingAct. */
	public static int fontListDividerHeight = DipConverter.dipToPx(1);
	public static int fontListTopPadding = DipConverter.dipToPx(8);
	/** ContentStyleSettingAct. */
	public static int settingScrollTopMargin = DipConverter.dipToPx(0);
	public static int settingContainerPadding = DipConverter.dipToPx(12);
	public static int listStyleTitleBottomMargin = DipConverter.dipToPx(8);
	public static int contentStyleTitleTopMargin = DipConverter.dipToPx(16);
	public static int contentStyleTitleBottomMargin = DipConverter.dipToPx(8);
	public static int sectionTitleTextSize = 16;
	public static int styleItemPadding = DipConverter.dipToPx(8);
	public static int styleImageWidth = DipConverter.dipToPx(48);
	public static int styleImageHeight = DipConverter.dipToPx(48);
	public static int styleItemTextSize = 15;
}
