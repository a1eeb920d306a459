package phone.com.mediapad.adapter;

/** A screen whose list can be asked to load its data again. */
public interface OnItemActionListener {
	/**
	 * Asks the screen to load its list's data again.
	 */
	void refreshData();
}
