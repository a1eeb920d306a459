/*
 * Keeps pixel sizes as public static ints that any screen reads directly, so the last assignment
 * wins for the whole process. init(rate) fills the reader group by scaling fixed design values
 * through DensityUtil.tranSize. setScale(rate) fills the cover-over-photo group by plain
 * multiplication. scale(rate) runs init and then copies its results into the phone reader's names,
 * so those names stay zero until scale runs. Calling any of these again with another rate
 * overwrites the earlier values. The bookshelf and cover-list groups are never assigned here,
 * except backWidth and backHeight, which scale also writes.
 */
package standard.com.mediapad.config;

/** Sizes in pixels that the screens work out from the screen's scale and share. */
public class Dimens {
	/** The start-up ad's page and content areas. */
	public static int pageViewWidth, pageViewHeight, contentViewWidth, contentViewHeight;
	/** The title bar of the help pages and its back button. */
	public static int titleBarHeight, titleTextSize, backButtonWidth, backButtonHeight, backButtonMargin;

	/** The bookshelf's sizes (BelvilioAct works them out from its rate in onCreate). */
	public static int categoryBottomMargin, categoryHeight, categoryWidth, dimA, dimAA, dimAB, dimAC, dimAD, dimAE, dimAF, dimAG, dimAH;
	/**
	 * No method in this class assigns a bookshelf field, so each reads zero, the int default,
	 * until something else sets it.
	 */
	public static int dimAI, dimAJ, dimAK, dimAL, dimAM, dimAN, dimAO, dimAP, dimAQ, dimAR, dimAS, dimAT;
	public static int dimAU, dimAV, dimAW, dimAX, dimAY, dimAZ, dimAa, dimAb, dimAc, dimAd, dimAe, dimAf;
	public static int dimAg, dimAh, dimAi, dimAj, dimAk, dimAl, dimAm, dimAn, dimAo, dimAp, dimAq, dimAr;
	public static int dimAs, dimAt, dimAu, dimAv, dimAw, dimAx, dimAy, dimAz, dimB, dimBA, dimBB, dimBC;
	public static int dimBD, dimBE, dimBF, dimBG, dimBH, dimBI, dimBJ, dimBK, dimBL, dimBM, dimBN, dimBO;
	public static int dimBP, dimBQ, dimBR, dimBS, dimBT, dimBU, dimBV, dimBW, dimBX, dimBY, dimBZ, dimBa;
	public static int dimBb, dimBc, dimBd, dimBe, dimBf, dimBg, dimBh, dimBi, dimBj, dimBk, dimBl, dimBm;
	public static int dimBn, dimBo, dimBp, dimBq, dimBr, dimBs, dimBt, dimBu, dimBv, dimBw, dimBx, dimBy;
	public static int dimBz, dimC, dimCA, dimCB, dimCC, dimCD, dimCE, dimCF, dimCG, dimCH, dimCI, dimCJ;
	public static int dimCK, dimCL, dimCM, dimCN, dimCO, dimCP, dimCQ, dimCR, dimCS, dimCT, dimCU, dimCV;
	public static int dimCW, dimCX, dimCY, dimCZ, dimCa, dimCb, dimCc, dimCd, dimCe, dimCf, dimCg, dimCh;
	public static int dimCi, dimCj, dimCk, dimCl, dimCm, dimCn, dimCo, dimCp, dimCq, dimCr, dimCs, dimCt;
	public static int dimCu, dimCv, dimCw, dimCx, dimCy, dimCz, dimD, dimDA, dimDB, dimDC, dimDD, dimDE;
	public static int dimDF, dimDG, dimDH, dimDI, dimDJ, dimDK, dimDL, dimDM, dimDN, dimDO, dimDP, dimDQ;
	public static int dimDR, dimDS, dimDT, dimDU, dimDV, dimDW, dimDX, dimDY, dimDZ, dimDa, dimDb, dimDc;
	public static int dimDd, dimDe, dimDf, dimDg, dimDh, dimDi, dimDj, dimDk, dimDl, dimDm, dimDn, dimDo;
	public static int dimDp, dimDq, dimDr, dimDs, dimDt, dimDu, dimDv, dimDw, dimDx, dimDy, dimDz, dimEA;
	public static int dimEB, dimEC, dimED, dimEE, dimEF, dimEG, dimEH, dimEI, dimEJ, dimEK, dimEL, dimEM;
	public static int dimEN, dimEO, dimEP, dimEQ, dimER, dimES, dimET, dimEU, dimEV, dimEW, dimEX, dimEY;
	public static int dimEZ, dimEa, dimEb, dimEc, dimEd, dimEe, dimEf, dimEg, dimEh, dimEi, dimEj, dimEk;
	public static int dimEl, dimEm, dimEn, dimEo, dimEp, dimEq, dimEr, dimEs, dimEt, dimEu, dimEv, dimEw;
	public static int dimEx, dimEy, dimEz, dimFA, dimFB, dimFC, dimFD, dimFE, dimFF, dimFG, dimFH, dimFI;
	public static int dimFJ, dimFK, dimFL, dimFM, dimFN, dimFO, dimFP, dimFQ, dimFR, dimFS, dimFT, dimFU;
	public static int dimFV, dimFW, dimFX, dimFY, dimFZ, dimFa, dimFb, dimFc, dimFd, dimFe, dimFf, dimFg;
	public static int dimFh, dimFi, dimFj, dimFk, dimFl, dimFm, dimFn, dimFo, dimFp, dimFq, dimFr, dimFs;
	public static int dimFt, dimFu, dimFv, dimFw, dimFx, dimFy, dimFz, dimGA, dimGB, dimGC, dimGD, dimGE;
	public static int dimGF, dimGG, dimGH, dimGI, dimGJ, dimGK, dimGL, dimGM, dimGN, dimGO, dimGP, dimGQ;
	public static int dimGR, dimGS, dimGT, dimGU, dimGV, dimGW, dimGX, dimGY, dimGZ, dimGa, dimGb, dimGc;
	public static int dimGd, dimGe, dimGf, dimGg, dimGh, dimGi, dimGj, dimGk, dimGl, dimGm, dimGn, dimGo;
	public static int dimGp, dimGq, dimGr, dimGs, dimGt, dimGu, dimGv, dimGw, dimGx, dimGy, dimGz, dimHA;
	public static int dimHB, dimHC, dimHD, dimHE, dimHF, dimHG, dimHH, dimHI, dimHJ, dimHK, dimHL, dimHM;
	public static int dimHN, dimHO, dimHP, dimHQ, dimHR, dimHS, dimHT, dimHU, dimHV, dimHW, dimHX, dimHY;
	public static int dimHZ, dimHa, dimHb, dimHc, dimHd, dimHe, dimHf, dimHg, dimHh, dimHi, dimHj, dimHk;
	public static int dimHl, dimHm, dimHn, dimHo, dimHp, dimHq, dimHr, dimHs, dimHt, dimHu, dimHv, dimHw;
	public static int dimHx, dimHy, dimHz, dimI, dimIA, dimIB, dimIC, dimID, dimIE, dimIF, dimIG, dimIH;
	public static int dimII, dimIJ, dimIK, dimIL, dimIM, dimIN, dimIO, dimIP, dimIQ, dimIR, dimIS, dimIT;
	public static int dimIU, dimIV, dimIW, dimIX, dimIY, dimIZ, dimIa, dimIb, dimIc, dimId, dimIe, dimIf;
	public static int dimIg, dimIh, dimIi, dimIj, dimIk, dimIl, dimIm, dimIn, dimIo, dimIp, dimIq, dimIr;
	public static int dimIs, dimIt, dimIu, dimIv, dimIw, dimIx, dimIy, dimIz, dimJ, dimJA, dimJB, dimJC;
	public static int dimJD, dimJE, dimJF, dimJG, dimJH, dimJI, dimJJ, dimJK, dimJL, dimJM, dimJN, dimJO;
	public static int dimJP, dimJQ, dimJR, dimJS, dimJT, dimJU, dimJV, dimJW, dimJX, dimJY, dimJZ, dimJa;
	public static int dimJb, dimJc, dimJd, dimJe, dimJf, dimJg, dimJh, dimJi, dimJj, dimJk, dimJl, dimJm;
	public static int dimJn, dimJo, dimJp, dimJq, dimJr, dimJs, dimJt, dimJu, dimJv, dimJw, dimJx, dimJy;
	public static int dimJz, dimK, dimKa, dimKb, dimKc, dimKd, dimKe, dimKf, dimKg, dimKh, dimKi, dimKj;
	public static int dimKk, dimKl, dimKm, dimKn, dimKo, dimKp, dimKq, dimKr, dimKs, dimKt, dimKu, dimKv;
	public static int dimKw, dimKx, dimKy, dimL, dimM, dimN, dimNT, dimNU, dimNV, dimNW, dimNX, dimNY;
	public static int dimNZ, dimO, dimOa, dimOb, dimOc, dimOd, dimOe, dimOf, dimOg, dimP, dimQ, dimR;
	/**
	 * modeWidth and the qrcode, setting, skin, subscribe and takePhoto sizes that follow belong to
	 * the same bookshelf group, and no method here writes them either.
	 */
	public static int dimS, dimT, dimU, dimV, dimW, dimX, dimY, dimZ, modeBottomMargin, modeHeight, modeWidth, qrcodeBottomMargin;
	public static int qrcodeHeight, qrcodeWidth, settingIconBottomMargin, settingIconHeight, settingIconWidth, settingLandHeight, settingLandTopMargin, settingLandWidth, settingPortHeight, settingPortLeftMargin, settingPortTopMargin, settingPortWidth;
	public static int skinWidth, subscribeBottomMargin, subscribeHeight, subscribeWidth, takePhotoBottomMargin, takePhotoHeight, takePhotoWidth;
	/** The reader's sizes (MagViewActivity, its thumbnails and share dialog), in design pixels of the 1280x800 screen scaled by its rate. */
	public static int topMenuHeight, thumbListTopMargin, btnHomeWidth, btnHomeHeight, btnBackWidth, btnBackHeight, btnShareWidth, btnShareHeight;
	/**
	 * init gives the 300 variants the same 40 design pixels as the plain buttons, so right after
	 * init each equals its plain counterpart.
	 */
	public static int btnHomeWidth300, btnHomeHeight300, btnBackWidth300, btnBackHeight300, btnShareWidth300, btnShareHeight300, btnMenuWidth, btnMenuHeight, btnHelpWidth, btnHelpHeight;
	/**
	 * Every margin on this line comes from 10 design pixels, except btnBackLeftMargin300, which
	 * comes from 50.
	 */
	public static int btnBackLeftMargin300, btnMenuLeftMargin, btnHelpRightMargin, btnShareLeftMargin, btnHomeLeftMarginLand, btnHomeLeftMarginPort;
	public static int btnShareRightMarginLand300, btnShareRightMarginPort300, btnBackRightMarginLand, btnBackRightMarginPort;
	/**
	 * The portrait reader area swaps the landscape 1024x768 to 768x1024, while the portrait
	 * container takes the whole 800x1280 design screen.
	 */
	public static int readerWidthLand, readerHeightLand, readerWidthPort, readerHeightPort, containerWidthPort, containerHeightPort;
	/**
	 * The page arrows are 40x80 tall strips, and the on-state bars are 60x60 squares holding 40x40
	 * icons.
	 */
	public static int pagePrevWidth, pagePrevHeight, pageNextWidth, pageNextHeight, pagebarOn1Width, pagebarOn1Height, pagebarOn2Width, pagebarOn2Height;
	public static int pagebarOnIcon1Width, pagebarOnIcon1Height, pagebarOnIcon1BottomMargin, pagebarOnIcon1LeftMargin, pagebarOnIcon2Width, pagebarOnIcon2Height, pagebarOnIcon2BottomMargin, pagebarOnIcon2LeftMargin, pagebarOnIcon2RightMargin;
	/**
	 * The off-state bars are 30 wide and 120 tall, with zero design margins.
	 */
	public static int pagebarOff1Width, pagebarOff1Height, pagebarOff1LeftMargin, pagebarOff2Width, pagebarOff2Height, pagebarOff2RightMargin;
	/**
	 * Each thumbnail's progress bar is 20 narrower than its image: 100 under a 120 landscape image
	 * and 70 under a 90 portrait one.
	 */
	public static int thumbImgWidthLand, thumbImgHeightLand, thumbImgWidthPort, thumbImgHeightPort, thumbProgressWidthLand, thumbProgressHeightLand, thumbProgressWidthPort, thumbProgressHeightPort;
	public static int thumbTitleWidthLand, thumbTitleWidthPort, thumbTitlePaddingBottom, thumbContainerPaddingLeft, thumbContainerPaddingRight, thumbArrowWidth, thumbArrowHeight;
	/**
	 * Text sizes are scaled by the same rate as lengths, so fonts grow and shrink with the layout.
	 */
	public static int thumbImgLeftMargin, thumbImgRightMargin, thumbImgTopMargin, thumbImgBottomMargin, thumbProgressTextSize, thumbTitleTextSize, pageTitleTextSize, downloadProgressPaddingLeft, downloadProgressTextSize;
	/**
	 * containerPadding300 and listWidth300 get the same 10 and 200 as containerPadding and
	 * listWidth.
	 */
	public static int shareDialogOffsetX, containerPadding300, listWidth300, containerPadding, listWidth, helperButtonWidth, helperButtonHeight, helperButtonTopMargin, helperTextSize, helperTextLeftMargin;

	/**
	 * Every size in init passes through this one helper, so the scaling rule for the reader group
	 * lives in DensityUtil.tranSize and not in each line.
	 */
	private static int scaled(int size, float rate) {
		return standard.com.mediapad.utils.DensityUtil.tranSize(size, rate);
	}

	/**
	 * Writes every reader field from a fixed design value and the rate, for example
	 * thumbImgWidthLand from 120. Run it before any reader screen lays out, since until then these
	 * fields are zero. It does not touch the bookshelf, cover-list, cover-over-photo or
	 * phone-reader fields.
	 */
	public static void init(float rate) {
		// thumbListTopMargin uses the same 50 as topMenuHeight, so change them together to keep
		// them equal.
		topMenuHeight = scaled(50, rate);
		thumbListTopMargin = scaled(50, rate);
		// The home, back, share, menu and help buttons all start from 40x40 design pixels.
		btnHomeWidth = scaled(40, rate);
		btnHomeHeight = scaled(40, rate);
		btnBackWidth = scaled(40, rate);
		btnBackHeight = scaled(40, rate);
		btnShareWidth = scaled(40, rate);
		btnShareHeight = scaled(40, rate);
		btnHomeWidth300 = scaled(40, rate);
		btnHomeHeight300 = scaled(40, rate);
		btnBackWidth300 = scaled(40, rate);
		btnBackHeight300 = scaled(40, rate);
		btnShareWidth300 = scaled(40, rate);
		btnShareHeight300 = scaled(40, rate);
		btnMenuWidth = scaled(40, rate);
		btnMenuHeight = scaled(40, rate);
		btnHelpWidth = scaled(40, rate);
		btnHelpHeight = scaled(40, rate);
		btnBackLeftMargin300 = scaled(50, rate);
		btnMenuLeftMargin = scaled(10, rate);
		btnHelpRightMargin = scaled(10, rate);
		btnShareLeftMargin = scaled(10, rate);
		btnHomeLeftMarginLand = scaled(10, rate);
		btnHomeLeftMarginPort = scaled(10, rate);
		btnShareRightMarginLand300 = scaled(10, rate);
		btnShareRightMarginPort300 = scaled(10, rate);
		btnBackRightMarginLand = scaled(10, rate);
		btnBackRightMarginPort = scaled(10, rate);
		readerWidthLand = scaled(1024, rate);
		readerHeightLand = scaled(768, rate);
		readerWidthPort = scaled(768, rate);
		readerHeightPort = scaled(1024, rate);
		// The portrait container uses the full 800x1280 design screen rather than the reader's
		// 768x1024.
		containerWidthPort = scaled(800, rate);
		containerHeightPort = scaled(1280, rate);
		pagePrevWidth = scaled(40, rate);
		pagePrevHeight = scaled(80, rate);
		pageNextWidth = scaled(40, rate);
		pageNextHeight = scaled(80, rate);
		pagebarOn1Width = scaled(60, rate);
		pagebarOn1Height = scaled(60, rate);
		pagebarOn2Width = scaled(60, rate);
		pagebarOn2Height = scaled(60, rate);
		pagebarOnIcon1Width = scaled(40, rate);
		pagebarOnIcon1Height = scaled(40, rate);
		pagebarOnIcon1BottomMargin = scaled(10, rate);
		pagebarOnIcon1LeftMargin = scaled(10, rate);
		pagebarOnIcon2Width = scaled(40, rate);
		pagebarOnIcon2Height = scaled(40, rate);
		pagebarOnIcon2BottomMargin = scaled(10, rate);
		pagebarOnIcon2LeftMargin = scaled(10, rate);
		pagebarOnIcon2RightMargin = scaled(10, rate);
		pagebarOff1Width = scaled(30, rate);
		pagebarOff1Height = scaled(120, rate);
		pagebarOff1LeftMargin = scaled(0, rate);
		pagebarOff2Width = scaled(30, rate);
		pagebarOff2Height = scaled(120, rate);
		pagebarOff2RightMargin = scaled(0, rate);
		// The thumbnail images swap 120x90 and 90x120 between orientations, while the progress
		// heights stay 10 in both.
		thumbImgWidthLand = scaled(120, rate);
		thumbImgHeightLand = scaled(90, rate);
		thumbImgWidthPort = scaled(90, rate);
		thumbImgHeightPort = scaled(120, rate);
		thumbProgressWidthLand = scaled(100, rate);
		thumbProgressHeightLand = scaled(10, rate);
		thumbProgressWidthPort = scaled(70, rate);
		thumbProgressHeightPort = scaled(10, rate);
		thumbTitleWidthLand = scaled(120, rate);
		thumbTitleWidthPort = scaled(90, rate);
		// Thumbnail paddings and image margins are small fixed insets of 4 or 5 design pixels.
		thumbTitlePaddingBottom = scaled(4, rate);
		thumbContainerPaddingLeft = scaled(5, rate);
		thumbContainerPaddingRight = scaled(5, rate);
		thumbArrowWidth = scaled(20, rate);
		thumbArrowHeight = scaled(10, rate);
		thumbImgLeftMargin = scaled(4, rate);
		thumbImgRightMargin = scaled(4, rate);
		thumbImgTopMargin = scaled(4, rate);
		thumbImgBottomMargin = scaled(4, rate);
		// Thumbnail progress and title text share 12, and the page title is larger at 18.
		thumbProgressTextSize = scaled(12, rate);
		thumbTitleTextSize = scaled(12, rate);
		pageTitleTextSize = scaled(18, rate);
		downloadProgressPaddingLeft = scaled(6, rate);
		downloadProgressTextSize = scaled(14, rate);
		shareDialogOffsetX = scaled(100, rate);
		// The 300 padding and list width again repeat the plain values set two lines below.
		containerPadding300 = scaled(10, rate);
		listWidth300 = scaled(200, rate);
		containerPadding = scaled(10, rate);
		listWidth = scaled(200, rate);
		// The help button is 200x40 with 5 above it; its text is 16 with 10 to its left.
		helperButtonWidth = scaled(200, rate);
		helperButtonHeight = scaled(40, rate);
		helperButtonTopMargin = scaled(5, rate);
		helperTextSize = scaled(16, rate);
		helperTextLeftMargin = scaled(10, rate);
	}
	/** The cover list (CoverTakephotoActivity works them out from its rate in onCreate). */
	public static int frameWidth, frameHeight, imageWidth, imageHeight, rootPadding, containerPaddingLand, containerPaddingPort;
	/**
	 * No method in this class writes the panel, grid and item sizes, so they keep the int default
	 * zero until set elsewhere.
	 */
	public static int leftPanelMarginLand, leftPanelMarginPort, leftPanelWidthLand, leftPanelHeightLand, leftPanelWidthPort, leftPanelHeightPort;
	public static int leftPanelPaddingBottomLand, leftPanelPaddingTopLand, leftPanelPaddingBottomPort, leftPanelPaddingTopPort;
	/**
	 * backWidth and backHeight are the only cover-list fields written here: scale overwrites them
	 * with btnBackWidth and btnBackHeight.
	 */
	public static int iconWidth, iconHeight, backWidth, backHeight, tipTopMargin, tipTextSize, progressBarWidth, progressBarHeight, progressTipTopMargin, progressTipTextSize;
	public static int gridWidthLand, gridHeightLand, gridWidthPort, gridHeightPort, gridLeftMarginLand, gridRightMarginLand, gridLeftMarginPort, gridRightMarginPort, gridHorizontalSpacing, gridVerticalSpacing;
	public static int itemWidth, itemHeight, itemPadding, itemImageWidth, itemImageHeight, itemImageMargin, itemTitleTextSize, itemSubtitleTextSize;
	public static int itemTitleTopMargin, itemTextPadding, itemSpacing, itemMarginLeft, itemMarginTop, itemMarginRight;
	/** The cover over the photo and its buttons (CoverCombinationActivity): set by setScale. */
	public static int landscapeBase, portraitBase, landscapeContentWidth, landscapeContentHeight, portraitContentWidth, portraitContentHeight;
	/**
	 * The cancel and share buttons always get the same size, because setScale assigns each pair in
	 * one chained statement.
	 */
	public static int cancelButtonWidth, cancelButtonHeight, shareButtonWidth, shareButtonHeight;

	/** The cover-over-photo sizes for the screen's rate (design: 1280x800 landscape, 800x1280 portrait). */
	public static void setScale(float rate) {
		// Both bases come from 800, the design's short side, so landscape and portrait share one
		// base; with rate 1.5 each is 1200.
		landscapeBase = portraitBase = (int) (800 * rate);
		// These sizes are cut by an int cast after the multiply, not passed through scaled, so
		// fractions are dropped: rate 0.75 gives 510 × 0.75 = 382.5, stored as 382.
		landscapeContentWidth = (int) (510 * rate);
		landscapeContentHeight = (int) (680 * rate);
		// The portrait content box 660x880 keeps the same 3:4 shape as the landscape 510x680.
		portraitContentWidth = (int) (660 * rate);
		portraitContentHeight = (int) (880 * rate);
		// With rate 1.5, both buttons become 180 wide and 75 tall.
		cancelButtonWidth = shareButtonWidth = (int) (120 * rate);
		cancelButtonHeight = shareButtonHeight = (int) (50 * rate);
	}

	// mediakit
	/** The phone reader's names for the reader sizes (MediaKitAct): init's sizes under them. */
	public static int homeWidth, homeHeight, homeLeftMarginLandscape, homeLeftMarginPortrait, backRightMarginLandscape, backRightMarginPortrait;
	/**
	 * scale is the only method that writes these phone-reader fields, so they read zero before it
	 * runs.
	 */
	public static int landscapeWidth, landscapeHeight, portraitWidth, portraitHeight, containerWidth, containerHeight;
	public static int prevButtonWidth, prevButtonHeight, nextButtonWidth, nextButtonHeight, pageBarOn1Width, pageBarOn1Height, pageBarOn2Width, pageBarOn2Height;
	public static int pageBarOn1ViewWidth, pageBarOn1ViewHeight, pageBarOn1BottomMargin, pageBarOn1LeftMargin, pageBarOn2ViewWidth, pageBarOn2ViewHeight, pageBarOn2BottomMargin, pageBarOn2RightMargin;
	public static int pageBarOff1Width, pageBarOff1Height, pageBarOff1LeftMargin, pageBarOff2Width, pageBarOff2Height, pageBarOff2RightMargin;
	public static int thumbImageWidthLandscape, thumbImageHeightLandscape, thumbImageWidthPortrait, thumbImageHeightPortrait, thumbProgressWidthLandscape, thumbProgressHeightLandscape;
	public static int thumbProgressWidthPortrait, thumbProgressHeightPortrait, thumbTitleWidthLandscape, thumbTitleWidthPortrait, progressTextSize;

	/**
	 * Runs init first so every source field holds the current rate, then copies; the copies read
	 * those values, so the two steps cannot swap. The copies are plain int values, so a later init
	 * with another rate leaves these names at the old sizes until scale runs again.
	 */
	public static void scale(float rate) {
		init(rate);
		// backWidth and backHeight are also cover-list fields, so running scale replaces whatever
		// the cover list held there with the reader's back button size.
		homeWidth = btnHomeWidth; homeHeight = btnHomeHeight; backWidth = btnBackWidth; backHeight = btnBackHeight;
		homeLeftMarginLandscape = btnHomeLeftMarginLand; homeLeftMarginPortrait = btnHomeLeftMarginPort;
		backRightMarginLandscape = btnBackRightMarginLand; backRightMarginPortrait = btnBackRightMarginPort;
		landscapeWidth = readerWidthLand; landscapeHeight = readerHeightLand; portraitWidth = readerWidthPort; portraitHeight = readerHeightPort;
		containerWidth = containerWidthPort; containerHeight = containerHeightPort;
		prevButtonWidth = pagePrevWidth; prevButtonHeight = pagePrevHeight; nextButtonWidth = pageNextWidth; nextButtonHeight = pageNextHeight;
		pageBarOn1Width = pagebarOn1Width; pageBarOn1Height = pagebarOn1Height; pageBarOn2Width = pagebarOn2Width; pageBarOn2Height = pagebarOn2Height;
		// The pageBarOn...View names take the icon sizes, while pageBarOn1Width and
		// pageBarOn2Width on the line above take the bar sizes.
		pageBarOn1ViewWidth = pagebarOnIcon1Width; pageBarOn1ViewHeight = pagebarOnIcon1Height; pageBarOn1BottomMargin = pagebarOnIcon1BottomMargin; pageBarOn1LeftMargin = pagebarOnIcon1LeftMargin;
		pageBarOn2ViewWidth = pagebarOnIcon2Width; pageBarOn2ViewHeight = pagebarOnIcon2Height; pageBarOn2BottomMargin = pagebarOnIcon2BottomMargin; pageBarOn2RightMargin = pagebarOnIcon2RightMargin;
		// The off bars are copied together with their zero design margins.
		pageBarOff1Width = pagebarOff1Width; pageBarOff1Height = pagebarOff1Height; pageBarOff1LeftMargin = pagebarOff1LeftMargin;
		pageBarOff2Width = pagebarOff2Width; pageBarOff2Height = pagebarOff2Height; pageBarOff2RightMargin = pagebarOff2RightMargin;
		thumbImageWidthLandscape = thumbImgWidthLand; thumbImageHeightLandscape = thumbImgHeightLand; thumbImageWidthPortrait = thumbImgWidthPort; thumbImageHeightPortrait = thumbImgHeightPort;
		thumbProgressWidthLandscape = thumbProgressWidthLand; thumbProgressHeightLandscape = thumbProgressHeightLand; thumbProgressWidthPortrait = thumbProgressWidthPort; thumbProgressHeightPortrait = thumbProgressHeightPort;
		// progressTextSize takes the thumbnail progress text size, 12 before scaling.
		thumbTitleWidthLandscape = thumbTitleWidthLand; thumbTitleWidthPortrait = thumbTitleWidthPort; progressTextSize = thumbProgressTextSize;
	}
}
