/*
 * Thread that only posts the thumbnail-strip scroll to the UI thread.
 */
package standard.com.mediapad.ui;

class MagViewActivity$10$2 extends Thread {

	final MagViewActivity$10 outer;

	MagViewActivity$10$2(MagViewActivity$10 outer) {
		this.outer = outer;
	}

	public void run() {
		outer.activity.runOnUiThread(new MagViewActivity$10$2$1(this));
	}
}
