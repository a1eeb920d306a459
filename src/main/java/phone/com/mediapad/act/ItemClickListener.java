package phone.com.mediapad.act;

/** BangAct's title bar: the left button closes the screen as the back key does. */
class ItemClickListener extends TitleBarBackListener {
	/**
	 * All behaviour comes from TitleBarBackListener; this only fixes the screen type.
	 */
	ItemClickListener(BangAct act) {
		super(act);
	}
}
