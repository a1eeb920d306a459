package phone.com.mediapad.act;

/** Hears the touches of a CommonAct screen with pinching on: down, up (0 none, 1 spread, 2 pinched) and each pinch step. */
public interface GestureListener {
	void onDown();

	/**
	 * pinchDirection is 0, 1 or 2 as in the interface comment.
	 */
	void onUp(int pinchDirection);

	void onPinch();
}
