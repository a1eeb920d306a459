package phone.com.mediapad.act;

/** FontSettingAct's title bar: the left button closes the screen as the back key does. */
class FontSettingTitleBarListener extends TitleBarBackListener {
	/**
	 * Nothing is overridden: all behaviour comes from TitleBarBackListener.
	 */
	FontSettingTitleBarListener(FontSettingAct act) {
		super(act);
	}
}
