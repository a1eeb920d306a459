package standard.com.mediapad.ui;

/** What a dialog of the shelf does when its choice is made. */
public interface ActionListener {
	/**
	 * Takes nothing: the listener holds whatever it needs.
	 */
	void action();
}
