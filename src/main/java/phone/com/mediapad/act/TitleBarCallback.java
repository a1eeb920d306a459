package phone.com.mediapad.act;

/** WeiboDetailAct's title bar: the left button closes the post. */
class TitleBarCallback extends TitleBarBackListener {
	/**
	 * Inherits only the left-button close with its slide-out transition.
	 */
	TitleBarCallback(WeiboDetailAct act) {
		super(act);
	}
}
