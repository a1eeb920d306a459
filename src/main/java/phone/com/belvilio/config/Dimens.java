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
}
