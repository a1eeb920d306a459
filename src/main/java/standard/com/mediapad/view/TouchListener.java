package standard.com.mediapad.view;

/** Told when a touch asks the shelf to hide its ad. */
public interface TouchListener {
	/**
	 * It takes no arguments, so the implementer decides how the ad goes.
	 */
	void hideAd();
}
