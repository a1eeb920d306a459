package phone.com.mediapad.view.pull;

/** Hears a HalfView's mask colour as it folds. */
public interface ColorChangeListener {
	/**
	 * maskColor is an ARGB colour, passed on to setBackgroundColor.
	 */
	void onColorChanged(int maskColor);
}
