/*
 * Lays out a strip of SalmonFishCell thumbnails in a scroll view next to a SalmonSliderView of
 * pages. onReset clears old children, adds the slider and deselects every cell. It then places the
 * cells end to end after a spacer of orientation-scaled length, selects the first cell and hooks a
 * FishScrollListener to the scroll view. startAnimation2 starts only the slider's current page,
 * and stopAnimation stops every page.
 */
package com.belvilio.effectX.salmon.SalmonFishView;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsoluteLayout;

import com.belvilio.effectX.util.ScaleFactors;
import com.belvilio.effectX.salmon.UIScrollView.UIScrollView;
import com.belvilio.effectX.salmon.views.UIView;

import java.util.ArrayList;

public class SalmonFishView extends UIView {

	public ArrayList cells;
	public float offset;
	public float totalSize;
	public boolean vertical;

	public UIScrollView scrollView;
	public SalmonSliderView sliderView;
	public float duration;

	public SalmonFishView(Context context) {
		super(context);
	}

	/**
	 * Clears the selected state of every cell; onReset calls it before marking the first cell
	 * selected.
	 */
	private void openPhotoView() {
		for (SalmonFishCell cell : (ArrayList<SalmonFishCell>)cells) {
			cell.setSelected(false);
		}
	}

	@Override
	public final void onReset() {
		// Any missing piece makes the whole reset a no-op.
		if (scrollView == null || cells == null || cells.isEmpty()
				|| sliderView == null || sliderView.pages == null
				|| sliderView.pages.isEmpty()) {
			return;
		}

		if (getChildCount() > 0) {
			removeAllViews();
		}

		//set scrollbar to false.
		scrollView.scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.scrollView.setVerticalScrollBarEnabled(false);

		// duration is in seconds, so 0.5 gives a 500 ms fade from opaque to clear, which the
		// slider plays on each page it hides.
		if (duration > 0) {
			AlphaAnimation aa = new AlphaAnimation(1, 0);
			aa.setDuration((long)(duration*1000));
			sliderView.setAnimation(aa);
		}
		addView(sliderView);

		openPhotoView();

		ViewGroup.LayoutParams lp = ((SalmonFishCell) cells.get(0)).getLayoutParams();

		int cellWidth = lp.width;
		int cellHeight = lp.height;

		// With vertical true the cells run along x, so the first cell's width is the step;
		// otherwise its height is.
		int gridWidthOfThumb = vertical ? cellWidth
				: cellHeight;
		// An unset offset becomes half a cell, e.g. 100 / 2 = 50, using integer division.
		if (offset == 0) {
			offset = gridWidthOfThumb / 2;
		}

		float factor = ScaleFactors.landscape;
		if (controller.getOrientation() == 2) {
			factor = ScaleFactors.landscape;
		} else if (controller.getOrientation() == 1) {
			factor = ScaleFactors.portrait;
		}

		// totalSize is scaled in place, so the field keeps the scaled value.
		totalSize *= factor;

		Point dropStartPoint;
		// A 1-pixel-thick spacer of length totalSize pads the scroll content, and the cells start
		// offset before its end: totalSize 400 and offset 50 put the first cell at 350.
		if (totalSize > 0) {
			View link = new View(context);
			AbsoluteLayout.LayoutParams alp;
            if (vertical) {
				alp = new AbsoluteLayout.LayoutParams((int) (totalSize), 1, 0, 0);
				dropStartPoint = new Point((int)(totalSize - offset), 0);
			} else {
				alp = new AbsoluteLayout.LayoutParams(1, (int) (totalSize), 0, 0);
				dropStartPoint = new Point(0, (int)(totalSize - offset));
			}
			scrollView.addView(link, alp);
		} else {
			dropStartPoint = new Point(0, 0);
		}

		SalmonFishCell cell = (SalmonFishCell) cells.get(0);
		cell.setSelected(true);

		for (int i = 0; i < cells.size(); i++) {
			View thumb = (View) cells.get(i);

            AbsoluteLayout.LayoutParams alp = new AbsoluteLayout.LayoutParams(
                    thumb.getLayoutParams().width, thumb.getLayoutParams().height,
                        dropStartPoint.x, dropStartPoint.y);

            // When there are at least two cells, the last one is stretched to fill the rest of the
            // scroll view, e.g. 1024 − 400 + 50 = 674.
            if (i > 0 && i == cells.size() - 1) {
                alp = vertical ?
                    new AbsoluteLayout.LayoutParams(scrollView.getLayoutParams().width - (int) (totalSize) + (int) (offset),
                                                    thumb.getLayoutParams().height,
                                                    dropStartPoint.x, dropStartPoint.y)
                        : new AbsoluteLayout.LayoutParams(thumb.getLayoutParams().width,
                                                            scrollView.getLayoutParams().height - (int) (totalSize) + (int) (offset),
                                                            dropStartPoint.x, dropStartPoint.y);
            }
			thumb.setLayoutParams(alp);
			scrollView.addView(thumb);
			// dropStartPoint advances by each cell's own size, so cells 100 wide land at 350, 450
			// and 550.
			if (vertical) {
				dropStartPoint.x += thumb.getLayoutParams().width;
			} else {
				dropStartPoint.y += thumb.getLayoutParams().height;
			}
		}

		addView(scrollView);

		scrollView.setScrollListener(new FishScrollListener(this));
	}

	@Override
	public final void startAnimation2() {
		super.startAnimation2();

		// Only the page the slider currently shows is started; any exception from the lookup or
		// the start is swallowed.
		if (sliderView.pages != null && !sliderView.pages.isEmpty()) {
			try {
				((UIView) sliderView.pages.get(sliderView.openPhotoView()))
						.startAnimation2();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void stopAnimation() {
		super.stopAnimation();

		if (sliderView.pages != null && !sliderView.pages.isEmpty()) {
			for (int i = 0; i < sliderView.pages.size(); i++) {
				((UIView) sliderView.pages.get(i)).stopAnimation();
			}
		}
	}

}
