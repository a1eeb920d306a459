package standard.com.mediapad.helper;

/** Told when the bought issues are restored, so that the shelf reloads them. */
public interface RestoreListener {
	/**
	 * Called once the restore is done, so the shelf reloads its issues.
	 */
	void restore();
}
