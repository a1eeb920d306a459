package phone.com.mediapad.act;

/** FeedbackAct's title bar: the left button closes the screen as the back key does. */
class FeedbackTitleBarListener extends TitleBarBackListener {
	/**
	 * Nothing is overridden: all behaviour comes from TitleBarBackListener.
	 */
	FeedbackTitleBarListener(FeedbackAct act) {
		super(act);
	}
}
