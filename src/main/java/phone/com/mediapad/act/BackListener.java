package phone.com.mediapad.act;

/** Hears a CommonAct screen being left by the back key or a swipe to the right. */
public interface BackListener {
	/**
	 * The back key and a right swipe both arrive here without being told apart.
	 */
	void onBack();
}
