package phone.com.mediapad.view.pull;

/** Hears touches on a MultiEntryListView. */
public interface TouchListener {
	void onTouch(int action);
}
