package com.belvilio.effectX.salmon.SalmonMultipleAudiosButton;

import java.util.HashMap;
import java.util.Map;

import com.belvilio.mmutils.AudioManager;

/** The buttons' sounds: one plays at a time; each button's session knows whether it is the one playing. */
class ItemAdapter {
	/**
	 * Keyed by session id. An entry stays until remove is called, so stop can still reach the
	 * playing button.
	 */
	private static final Map<String, SalmonMultipleAudiosButton> sessions = new HashMap<String, SalmonMultipleAudiosButton>();
	private static String playing;

	/** Plays the sound at path for the button of session; the sound playing before stops. */
	static void play(String session, SalmonMultipleAudiosButton button, String path) {
		// Stopping first resets the button that played before, so only one button shows as
		// playing.
		stop();
		sessions.put(session, button);
		playing = session;
		button.playing = true;
		button.applyHighlightStyle();
		// Cleared so that no earlier listener hears this sound's end. The button stays highlighted
		// until stop runs.
		AudioManager.getInstance().completionListener = null;
		AudioManager.getInstance().play(path);
	}

	/** Stops the sound playing (if a button's), and that button shows as normal. */
	static void stop() {
		// Only a session still in the map is reset and has its audio stopped. In every case
		// playing is cleared.
		SalmonMultipleAudiosButton button = playing == null ? null : sessions.get(playing);
		if (button != null) {
			button.playing = false;
			button.applyNormalStyle();
			AudioManager.getInstance().stop();
		}
		playing = null;
	}

	static void remove(String session) {
		sessions.remove(session);
	}
}
