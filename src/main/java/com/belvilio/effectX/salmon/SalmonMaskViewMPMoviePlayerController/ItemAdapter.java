package com.belvilio.effectX.salmon.SalmonMaskViewMPMoviePlayerController;

/** After the mask's fade the video plays from its start. */
class ItemAdapter implements Runnable {
	private final SalmonMaskViewMPMoviePlayerController owner;

	ItemAdapter(SalmonMaskViewMPMoviePlayerController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Plays only while the owner is animating; otherwise nothing plays.
		if (owner.animating) {
			owner.player.seekTo(0);
			owner.player.play();
		}
	}
}
