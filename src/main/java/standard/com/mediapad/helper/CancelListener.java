package standard.com.mediapad.helper;

/** Told when the user cancels, so that the shelf shows its list as it was. */
public interface CancelListener {
	/**
	 * Takes nothing: the listener keeps what the shelf must show again.
	 */
	void cancel();
}
