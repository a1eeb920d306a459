/*
 * Hides the progress bar and percent text on the first child of an album's thumb list; posted 500
 * ms after the album opens.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.view.View;

import standard.com.mediapad.view.CustomThumbListView;

class MagViewActivity$13$1 implements Runnable {

	final MagViewActivity$13 outer;
	private final View albumView;

	MagViewActivity$13$1(MagViewActivity$13 outer,View view1) {
		this.outer = outer;
		albumView = view1;
	}

	public void run() {
		((CustomThumbListView) albumView).getChildAt(0).findViewById(R.id.thumb_progress).setVisibility(View.GONE);
		((CustomThumbListView) albumView).getChildAt(0).findViewById(R.id.progress_text).setVisibility(View.GONE);
	}
}
