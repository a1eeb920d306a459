package com.belvilio.effectX.salmon.SamePictureViewController;

import android.view.View;

/** A tap on the start picture deals the cards: face up for begin_time seconds, then face down; the game begins. */
class StartFrameClickListener implements View.OnClickListener {
	private final SamePictureViewController game;

	StartFrameClickListener(SamePictureViewController game) {
		this.game = game;
	}

	@Override
	public void onClick(View v) {
		game.startFrameLayout.setVisibility(View.GONE);
		game.cardLayout.setVisibility(View.VISIBLE);
		// Reset so each new game starts with no matched pairs and no waiting card.
		game.matchedPairs = 0;
		game.spareIndex = -1;
		// beginTime is in seconds and 1000L makes the product a long; for example, 3 gives 3000
		// ms.
		game.handler3.postDelayed(new Runnable() {
			public void run() {
				// The faces lie above their covers (odd children); face down shows the covers.
				for (int i = 1; i < game.cardLayout.getChildCount(); i += 2) {
					game.cardLayout.getChildAt(i).setVisibility(View.INVISIBLE);
				}
			}
		}, game.beginTime * 1000L);
	}
}
