/*
 * Shows a stack of PokeView images and gives each one a staggered animation task. onReset numbers
 * each poke by its list position, records that number in order and the poke in stackedPokes, adds
 * the poke's image at 0,0 with pokeSize and an ItemAdapter click handler, and then launches one
 * PokeAnimTask per poke. relayout rebuilds the children and order from a list passed in, in that
 * list's sequence.
 */
package com.belvilio.effectX.salmon.PokeStackView;

import android.content.Context;
import android.util.Log;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.salmon.views.UIView;
import com.belvilio.effectX.salmon.views.salmonviews.CGPoint;
import com.belvilio.effectX.salmon.views.salmonviews.CGSize;

import java.util.List;

public class PokeStackView extends UIView {

	public CGSize spacing;
	public CGSize pokeSize;
	public CGPoint origin;

	// sleeps for the given time, printing the stack trace if interrupted
	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void startAnimation2() {
		super.startAnimation2();
	}

	public List pokes;
	List stackedPokes;
	List order;
	public AbsoluteLayout.LayoutParams layoutParams9;
	public AbsoluteLayout.LayoutParams pokeParams;
	byte[] buffer;

	public final void relayout(List mpokes) {
		this.removeAllViews();
		// Children are removed before this check, so a null list leaves the view empty. For a
		// non-null list, order is rebuilt but stackedPokes is left as it was.
		if (mpokes != null && mpokes.size() >= 0) {
			order.clear();
			for (int i = 0; i < mpokes.size(); i++) {
				Log.i("PokeStackView---reLayout", "pokes.get(i).getTitle()"
						+ ((PokeView)mpokes.get(i)).title);
				final PokeView nPokeView = ((PokeView)mpokes.get(i));
				order.add(nPokeView.index);
				this.addView(nPokeView.image);
			}
		}
	}

	@Override
	public final void stopAnimation() {
		super.stopAnimation();
	}

	@Override
	public final void onReset() {
		super.onReset();

		layoutParams9 = (AbsoluteLayout.LayoutParams) this.getLayoutParams();
		// pokeSize and origin must be non-null before onReset runs.
		pokeParams = new AbsoluteLayout.LayoutParams(pokeSize.width, pokeSize.height,
				origin.x, origin.y);
		if (pokes != null && pokes.size() > 0) {
			final int pokesSize = pokes.size();
			for (int i = 0; i < pokesSize; i++) {
				final PokeView nPokeView = (PokeView)pokes.get(i);
				nPokeView.index = i;
				nPokeView.stackPosition = i;
				order.add(nPokeView.index);
				nPokeView.image.setLayoutParams(
						new AbsoluteLayout.LayoutParams(pokeSize.width,pokeSize.height,0,0));
				nPokeView.image.setOnClickListener(new ItemAdapter(this,nPokeView));
				this.addView(nPokeView.image);
				// Neither order nor stackedPokes is cleared here, so each reset adds to what
				// earlier resets left.
				stackedPokes.add(i, nPokeView);
			}
			for (int i = 0; i < pokesSize; i++) {
				final PokeView currentPoke = (PokeView)pokes.get(i);
				// The delay grows by spacing.width per poke; for example, spacing.width 100 gives
				// three pokes delays of 0, 100 and 200. The value is also stored on the poke
				// itself.
				final int delay = i * spacing.width;
				currentPoke.delay=delay;
				new PokeAnimTask(this,currentPoke,delay).execute(1);
			}
		}
		
	}
	

	public PokeStackView(Context context) {
		super(context);
		order = new java.util.ArrayList();
		stackedPokes = new java.util.ArrayList();
	}
}
