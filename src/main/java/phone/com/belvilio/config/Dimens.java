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
	// issue 7: the setting screens' cells
	public static int cellHeight = DipConverter.dipToPx(48);
	public static int cellMarginTop = DipConverter.dipToPx(12);
	public static int cellMarginLeft = DipConverter.dipToPx(8);
	public static int cellMarginRight = DipConverter.dipToPx(8);
	public static int cellMarginBottom = DipConverter.dipToPx(1);
	public static int cellPaddingLeft = DipConverter.dipToPx(12);
	public static int cellTextSize = DipConverter.dipToPx(16);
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
	// issue 8
	/** Reading plans: AddReadingPlanAct, TimeChoosingAct, ReadingCycleSettingAct, ReadingPlanSettingAct, ReadingInterestSettingAct, ReadingPlanListChoosingAct; CommonCell. */
	public static int addReadingCycleHeight = DipConverter.dipToPx(48);
	public static int addReadingCycleLeftMargin = DipConverter.dipToPx(16);
	public static int addReadingCyclePaddingLeft = DipConverter.dipToPx(12);
	public static int addReadingCycleRightMargin = DipConverter.dipToPx(16);
	public static int addReadingCycleTitleTextSize = DipConverter.dipToPx(16);
	public static int addReadingNameLeftMargin = DipConverter.dipToPx(16);
	public static int addReadingNameRightMargin = DipConverter.dipToPx(16);
	public static int addReadingNameTextSize = DipConverter.dipToPx(16);
	public static int addReadingNameTopMargin = DipConverter.dipToPx(12);
	public static int arrowHeight = DipConverter.dipToPx(16);
	public static int arrowWidth = DipConverter.dipToPx(10);
	public static int choosingBackHeight = DipConverter.dipToPx(24);
	public static int choosingBackLeftMargin = DipConverter.dipToPx(12);
	public static int choosingBackWidth = DipConverter.dipToPx(24);
	public static int choosingDeleteHeight = DipConverter.dipToPx(24);
	public static int choosingDeleteRightMargin = DipConverter.dipToPx(12);
	public static int choosingDeleteWidth = DipConverter.dipToPx(24);
	public static int choosingDividerHeight = DipConverter.dipToPx(1);
	public static int choosingListTopMargin = DipConverter.dipToPx(0);
	public static int choosingTitleBarTopMargin = DipConverter.dipToPx(0);
	public static int choosingTitleTextSize = DipConverter.dipToPx(18);
	public static int cycleCellBottomMargin = DipConverter.dipToPx(1);
	public static int cycleCellHeight = DipConverter.dipToPx(48);
	public static int cycleCellLeftMargin = DipConverter.dipToPx(16);
	public static int cycleCellPaddingLeft = DipConverter.dipToPx(12);
	public static int cycleCellRightMargin = DipConverter.dipToPx(16);
	public static int cycleCellTextSize = DipConverter.dipToPx(16);
	public static int cycleCellTopMargin = DipConverter.dipToPx(12);
	public static int imageContainerRightMargin = DipConverter.dipToPx(12);
	public static int labelTextSize = DipConverter.dipToPx(20);
	public static int planCellBottomMargin = DipConverter.dipToPx(12);
	public static int planCellHeight = DipConverter.dipToPx(48);
	public static int planCellPaddingLeft = DipConverter.dipToPx(12);
	public static int planCellTextSize = DipConverter.dipToPx(16);
	public static int progressHeight = DipConverter.dipToPx(6);
	public static int progressWidth = DipConverter.dipToPx(100);
	public static int rightTextRightMargin = DipConverter.dipToPx(4);
	public static int rightTextWidth = DipConverter.dipToPx(100);
	public static int settingDividerHeight = DipConverter.dipToPx(1);
	public static int settingLeftMargin = DipConverter.dipToPx(16);
	public static int settingRightMargin = DipConverter.dipToPx(16);
	public static int settingTopMargin = DipConverter.dipToPx(12);
	public static int switchHeight = DipConverter.dipToPx(24);
	public static int switchWidth = DipConverter.dipToPx(44);
	public static int timeTipBottomMargin = DipConverter.dipToPx(8);
	public static int titleBarRightActionHeight = DipConverter.dipToPx(24);
	public static int titleBarRightActionWidth = DipConverter.dipToPx(40);
	public static int titleRightHeight = DipConverter.dipToPx(24);
	public static int titleRightWidth = DipConverter.dipToPx(40);
	public static int timeRowHeight = DipConverter.dipToPx(48);
	public static int timeRowTextSize = DipConverter.dipToPx(20);
	/** Messages: MessageAct, MessageDetailAct. */
	public static int titleBarTopMargin = DipConverter.dipToPx(0);
	public static int backLeftMargin = DipConverter.dipToPx(12);
	public static int backWidth = DipConverter.dipToPx(24);
	public static int backHeight = DipConverter.dipToPx(24);
	public static int deleteRightMargin = DipConverter.dipToPx(12);
	public static int deleteWidth = DipConverter.dipToPx(24);
	public static int deleteHeight = DipConverter.dipToPx(24);
	public static int dividerHeight = DipConverter.dipToPx(1);
	public static int listTopMargin = DipConverter.dipToPx(0);
	public static int detailPadding = DipConverter.dipToPx(16);
	public static int detailTextSize = DipConverter.dipToPx(16);

    // issue 6
    /** EntryActivity: a toolbar button and its icon; the error tip. */
    public static int toolbarButtonSize = DipConverter.dipToPx(48);
    public static int toolbarIconSize = DipConverter.dipToPx(28);
    public static int errorTipWidth = DipConverter.dipToPx(120);
    public static int errorTipHeight = DipConverter.dipToPx(120);
    /** DiscussAct and DiscussInputAct (text sizes in sp, the rest in pixels). */
    public static int discussInfoHeight = DipConverter.dipToPx(48);
    public static int titleLeftMargin = DipConverter.dipToPx(12);
    public static int imageWidth = DipConverter.dipToPx(24);
    public static int imageHeight = DipConverter.dipToPx(24);
    public static int imageRightMargin = DipConverter.dipToPx(6);
    public static int countRightMargin = DipConverter.dipToPx(12);
    public static int countTextSize = 13;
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
    // issue 7
    /** ShareActivity: the text of the share and its box. */
    public static int shareTextSize = 16;
    public static int sharePadding = DipConverter.dipToPx(8);
    public static int shareContentWidth = DipConverter.dipToPx(300);
    public static int shareContentHeight = DipConverter.dipToPx(160);
    public static int shareContentMargin = DipConverter.dipToPx(12);
    // issue 8
    /** QRCodeShadowView: the corner bars of the scan frame, their gap to it and their thickness. */
    public static int qrCornerLength = DipConverter.dipToPx(24);
    public static int qrCornerInset = DipConverter.dipToPx(2);
    public static int qrCornerThickness = DipConverter.dipToPx(4);
    // issue 13
    /** CoverCombinationActivity (phone): the cover over the photo and its action bar. */
    public static int coverWidth = DipConverter.dipToPx(300);
    public static int coverHeight = DipConverter.dipToPx(400);
    public static int actionBarHeight = DipConverter.dipToPx(56);
    public static int cancelWidth = DipConverter.dipToPx(72);
    public static int cancelHeight = DipConverter.dipToPx(32);
    public static int cancelLeftMargin = DipConverter.dipToPx(12);
    public static int previewTextSize = 16;
    public static int okWidth = DipConverter.dipToPx(72);
    public static int okHeight = DipConverter.dipToPx(32);
    public static int rightButtonMargin = DipConverter.dipToPx(12);
    public static int saveWidth = DipConverter.dipToPx(72);
    public static int saveHeight = DipConverter.dipToPx(32);
    public static int shareWidth = DipConverter.dipToPx(72);
    public static int shareHeight = DipConverter.dipToPx(32);
    /** CameraActivity: the screen (CameraPreview matches the picture to it), the preview and its buttons. */
    public static int screenWidth = android.content.res.Resources.getSystem().getDisplayMetrics().widthPixels;
    public static int screenHeight = android.content.res.Resources.getSystem().getDisplayMetrics().heightPixels;
    public static int cameraMainWidth = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
    public static int cameraMainHeight = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
    public static int cameraActionHeight = DipConverter.dipToPx(56);
    public static int cameraLeftMargin = DipConverter.dipToPx(12);
    public static int cameraRightMargin = DipConverter.dipToPx(12);
    public static int cameraExitWidth = DipConverter.dipToPx(72);
    public static int cameraExitHeight = DipConverter.dipToPx(32);
    public static int cameraTakePhotoWidth = DipConverter.dipToPx(48);
    public static int cameraTakePhotoHeight = DipConverter.dipToPx(48);
    public static int cameraRotateWidth = DipConverter.dipToPx(40);
    public static int cameraRotateHeight = DipConverter.dipToPx(40);
    public static int cameraBackToCameraWidth = DipConverter.dipToPx(72);
    public static int cameraBackToCameraHeight = DipConverter.dipToPx(32);
    public static int cameraPreviewTipTextSize = 16;
    public static int cameraOkWidth = DipConverter.dipToPx(72);
    public static int cameraOkHeight = DipConverter.dipToPx(32);
    public static int cameraBackWidth = DipConverter.dipToPx(72);
    public static int cameraBackHeight = DipConverter.dipToPx(32);
    public static int cameraSaveWidth = DipConverter.dipToPx(72);
    public static int cameraSaveHeight = DipConverter.dipToPx(32);
    public static int cameraShareWidth = DipConverter.dipToPx(72);
    public static int cameraShareHeight = DipConverter.dipToPx(32);
}
