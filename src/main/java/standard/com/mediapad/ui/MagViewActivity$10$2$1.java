/*
 * Scrolls the thumbnail strip toward the thumb at the collected start index, or to its left end
 * near the start.
 */
package standard.com.mediapad.ui;

class MagViewActivity$10$2$1 implements Runnable {

	final MagViewActivity$10$2 outer;

	MagViewActivity$10$2$1(MagViewActivity$10$2 outer) {
		this.outer = outer;
	}

	public void run() {
		int j = outer.outer.activity.mInitPositionCollected * outer.outer.activity.thumbWidth;
		// Example: width 127, mid 400, index 5 gives 635 > 463, so it scrolls to 172; index 3
		// gives 381, so it scrolls to 0.
		if (j > outer.outer.activity.screenMidWidth + outer.outer.activity.thumbWidth / 2)
			outer.outer.activity.thumbList.scrollTo((j - outer.outer.activity.screenMidWidth) - outer.outer.activity.thumbWidth / 2, 0);
		else
			outer.outer.activity.thumbList.scrollTo(0, 0);
	}
}
