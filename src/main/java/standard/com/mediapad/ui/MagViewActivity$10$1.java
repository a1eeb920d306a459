/*
 * Scrolls the thumbnail strip to the saved position, counted in thumbs; e.g. position 3 with
 * 127-pixel thumbs scrolls to x = 381.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.AppConfig;

class MagViewActivity$10$1 implements Runnable {

	final MagViewActivity$10 outer;

	MagViewActivity$10$1(MagViewActivity$10 outer) {
		this.outer = outer;
	}

	public void run() {
		outer.activity.thumbList.scrollTo((int) (AppConfig.thumbScrollPosition * outer.activity.thumbWidth), 0);
	}
}
