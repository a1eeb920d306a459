package com.belvilio.effectX.salmon.SamePictureViewController;

import android.view.View;
import android.widget.ImageView;

import com.belvilio.effect.R;

/**
 * A tap on a face-down card turns it up. The first of two waits (spareIndex holds its face's place
 * in the card layout); with the second, the pair is checked once both are seen.
 */
class ButtonStyle implements View.OnClickListener {
	private final SamePictureViewController game;
	private final ImageView cover;

	ButtonStyle(SamePictureViewController game, ImageView cover) {
		this.game = game;
		this.cover = cover;
	}

	@Override
	public void onClick(View v) {
		Object flag = cover.getTag(R.id.tag_same_picture_image_match_flag);
		final ImageView face = (ImageView) cover.getTag(R.id.tag_same_picture_image);
		// A card flagged 2 or 3, or already face up, ignores the tap.
		if (Integer.valueOf(2).equals(flag) || Integer.valueOf(3).equals(flag) || face.getVisibility() == View.VISIBLE) {
			return;
		}
		game.revealCard(face);
		// This is the face's index in cardLayout. A spareIndex of -1 means no first card is
		// waiting.
		int place = game.cardLayout.indexOfChild(face);
		if (game.spareIndex < 0) {
			game.spareIndex = place;
			return;
		}
		final ImageView first = (ImageView) game.cardLayout.getChildAt(game.spareIndex);
		game.spareIndex = -1;
		// The 600 ms delay lets the second face be seen before the pair is checked.
		game.handler3.postDelayed(new Runnable() {
			public void run() {
				game.checkPair(face, first);
			}
		}, 600);
	}
}
