package phone.com.mediapad.view.pull;

/** Hears horizontal swipes over a MultiEntryListView. */
public interface SwipeListener {
	void onSwipe(boolean toLeft);
}
