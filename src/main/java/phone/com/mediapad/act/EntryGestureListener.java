package phone.com.mediapad.act;

/** The reader's pinch gestures: none of them changes the article. */
final class EntryGestureListener implements GestureListener {
	private final EntryActivity activity;

	EntryGestureListener(EntryActivity activity) {
		this.activity = activity;
	}

	/**
	 * All three are empty, so gestures on this screen have no effect.
	 */
	@Override
	public void onDown() {
	}

	@Override
	public void onUp(int pinchDirection) {
	}

	@Override
	public void onPinch() {
	}
}
