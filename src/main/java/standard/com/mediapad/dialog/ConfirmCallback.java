package standard.com.mediapad.dialog;

/** Told the answer of a dialog (ExitDialog.show: true to keep the downloads going after the exit). */
public interface ConfirmCallback {
	/**
	 * Called after the dialog has been dismissed; cancelling does not call it at all.
	 */
	void method(boolean confirm);
}
