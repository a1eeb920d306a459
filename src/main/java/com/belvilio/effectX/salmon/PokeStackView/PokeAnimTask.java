package com.belvilio.effectX.salmon.PokeStackView;

import android.os.AsyncTask;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

/** Deals a card after its delay: it slides from the stack's corner to its place in the fan (origin plus its position times spacing). */
class PokeAnimTask extends AsyncTask<Integer, Void, Void> {
	private final PokeStackView stack;
	private final PokeView poke;
	private final int delay;

	PokeAnimTask(PokeStackView stack, PokeView poke, int delay) {
		this.stack = stack;
		this.poke = poke;
		this.delay = delay;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		// Only the wait runs in the background; onPostExecute then runs on the main thread.
		PokeStackView.sleep(delay);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// For example, position 2 with origin x 10 and spacing width 20 gives x = 50.
		int x = stack.origin.x + poke.stackPosition * stack.spacing.width;
		int y = stack.origin.y + poke.stackPosition * stack.spacing.height;
		poke.image.setLayoutParams(new AbsoluteLayout.LayoutParams(stack.pokeSize.width, stack.pokeSize.height, x, y));
		// The card starts offset by -x and -y, at the parent's 0,0, and ends at its place.
		TranslateAnimation deal = new TranslateAnimation(-x, 0, -y, 0);
		deal.setDuration(300);
		poke.image.startAnimation(deal);
	}
}
