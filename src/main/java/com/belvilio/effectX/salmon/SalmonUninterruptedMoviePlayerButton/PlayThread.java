package com.belvilio.effectX.salmon.SalmonUninterruptedMoviePlayerButton;

/**
 * The movie that opens by itself: a moment after its page shows (when the reader has not paged
 * on meanwhile), its screen opens, and closes at the movie's end.
 */
class PlayThread extends Thread {
	/**
	 * Milliseconds before the screen opens. It is static, so a change holds for every button.
	 */
	static long delayMillis = 1000;
	private final SalmonUninterruptedMoviePlayerButton owner;

	PlayThread(SalmonUninterruptedMoviePlayerButton owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(delayMillis);
		} catch (InterruptedException e) {
			// An interrupt during the wait cancels the opening.
			return;
		}
		owner.post(new Runnable() {
			@Override
			public void run() {
				// If playing was cleared meanwhile, nothing opens. Clearing it here keeps the
				// opening to one.
				if (owner.playing) {
					owner.playing = false;
					PlayClickListener.open(owner, true);
				}
			}
		});
	}
}
