/*
 * Header or footer of a pull-to-refresh list that folds a snapshot of its content in two halves.
 * The constructor inflates the header layout for mode 1 and the footer layout otherwise, looks up
 * its child views and builds two 150 ms arrow rotations. setNightStyle must run before the halves
 * can show anything. It sets the background, snapshots fullView through its drawing cache and
 * gives the same bitmap to both HalfViews, with side codes 0 and 1 for mode 1 or 2 and 3
 * otherwise. Callers then set pullProgress and call updateProgress to fold the halves, while the
 * show methods change the label, arrow and spinner.
 */
package phone.com.mediapad.view.pull;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import phone.com.mediapad.R;
import phone.com.mediapad.view.MyTextView;

public class LoadingLayout extends FrameLayout {

	private final ImageView arrowImage;
	private final ProgressBar progressBar;

	private final Animation rotateUp;
	private final Animation rotateDown;

	private String releaseLabel;
	private String readyLabel;
	private String loadingLabel;

	private final MyTextView pullText;

	private View container;
	View coverView;
	public View fullView;
	private HalfView topHalf, bottomHalf;

	public CustomView customView;
	public MyTextView titleView;
	public MyTextView timeView;
	/**
	 * Written directly by callers and applied only on the next updateProgress: 1 means folded
	 * shut, 0 or below means fully open.
	 */
	public float pullProgress = 1;
	private float lastProgress;
	private LoadingCallback listener;

	private int mode = 1;

	public LoadingLayout(Context context, int mode, String releaseLabel, String readyLabel, String loadingLabel) {
		super(context);
		this.mode = mode;
		ViewGroup header;
		// The mode chooses the inflated layout and which HalfView reports mask colours. It also
		// decides the sides passed in setNightStyle.
		if (mode == 1) {
			header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.entry_pull_to_refresh_header, this);
		} else {
			header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.entry_pull_to_refresh_footer, this);
		}

		customView = (CustomView) header.findViewById(R.id.customView);
		titleView = (MyTextView) header.findViewById(R.id.title);
		timeView = (MyTextView) header.findViewById(R.id.timestamp);
		pullText = (MyTextView) header.findViewById(R.id.pull_to_refresh_text);
		arrowImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
		progressBar = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
		final LinearInterpolator interpolator = new LinearInterpolator();
		rotateUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setInterpolator(interpolator);
		rotateUp.setDuration(150);
		// Keeps the arrow at -180 after the animation ends, so rotateDown starts from that angle
		// and turns it back.
		rotateUp.setFillAfter(true);

		rotateDown = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setInterpolator(interpolator);
		rotateDown.setDuration(150);
		rotateDown.setFillAfter(true);

		this.releaseLabel = releaseLabel;
		this.readyLabel = readyLabel;
		this.loadingLabel = loadingLabel;
		switch (mode) {
		case 2:
			arrowImage.setImageResource(R.drawable.pulltorefresh_up_arrow);
			break;
		default:
			arrowImage.setImageResource(R.drawable.pulltorefresh_down_arrow);
			break;
		}
		container = header.findViewById(R.id.container);
		fullView = header.findViewById(R.id.fullView);
		topHalf = (HalfView) header.findViewById(R.id.half_top);
		bottomHalf = (HalfView) header.findViewById(R.id.half_bottom);
		coverView = header.findViewById(R.id.cover_view);
		// Only one half reports mask colours: the top half for mode 1, where side 0 reports, and
		// the bottom half otherwise, where side 3 reports.
		if (mode == 1) {
			topHalf.setListener(new TopHalfListener(this));
		} else {
			bottomHalf.setListener(new BottomHalfListener(this));
		}
	}

	public final void updateProgress() {

		topHalf.setProgress(pullProgress);
		bottomHalf.setProgress(pullProgress);
		// The half clamps the value, so at progress 1 or above it would have zero height and is
		// hidden instead.
		if (topHalf.getProgress() >= 1.0f) {
			topHalf.setVisibility(View.INVISIBLE);
		} else {
			topHalf.setVisibility(View.VISIBLE);
			// Fires only on the call that crosses from above 0 to 0 or below, e.g. lastProgress
			// 0.1 and pullProgress -0.2. A following call with -0.2 has lastProgress -0.2 and does
			// not fire again.
			if (listener != null && lastProgress > 0 && pullProgress <= 0) {
				listener.onFullyOpened();
			}
		}
		if (bottomHalf.getProgress() >= 1.0f) {
			bottomHalf.setVisibility(View.INVISIBLE);
		} else {
			bottomHalf.setVisibility(View.VISIBLE);
		}
		lastProgress = pullProgress;
	}

	public final void setPullTextColor(int color) {
		pullText.setTextColor(color);
	}

	/**
	 * Only ACTION_DOWN has an effect: it folds both halves shut and hides them. Other actions are
	 * ignored.
	 */
	public final void resetHalves(MotionEvent me) {
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			topHalf.setProgress(1.0f);
			topHalf.setVisibility(View.INVISIBLE);
			bottomHalf.setProgress(1.0f);
			bottomHalf.setVisibility(View.INVISIBLE);
			break;

		}
	}

	public final void setLoadListener(LoadingCallback listener2) {
		listener = listener2;
	}

	public final void setNightStyle(boolean night) {
		if (night) {
			container.setBackgroundResource(R.color.entry_pullToRefresh_bg);
		} else {
			container.setBackgroundResource(R.color.white);
		}
		if (mode == 1) {

			fullView.setDrawingCacheEnabled(true);
			fullView.buildDrawingCache();
			// The drawing cache is rebuilt on each call, so the halves get a fresh snapshot that
			// includes the background just set.
			Bitmap b = fullView.getDrawingCache();
			topHalf.setBitmap(b, 0);
			bottomHalf.setBitmap(b, 1);
		} else {
			fullView.setDrawingCacheEnabled(true);
			fullView.buildDrawingCache();
			Bitmap b = fullView.getDrawingCache();
			topHalf.setBitmap(b, 2);
			bottomHalf.setBitmap(b, 3);
		}
	}

	public final void showReadyState() {
		pullText.setText(readyLabel);
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Shows releaseLabel, while showReadyState and showReleaseState both show readyLabel.
	 */
	public final void showPullState() {
		pullText.setText(releaseLabel);
		arrowImage.clearAnimation();
		arrowImage.startAnimation(rotateUp);
	}

	public final void showLoadingState() {
		pullText.setText(loadingLabel);

		// Finally update the UI to the given state
		arrowImage.clearAnimation();
		arrowImage.setVisibility(View.INVISIBLE);

		progressBar.setVisibility(View.VISIBLE);
	}

	public final void showReleaseState() {
		pullText.setText(readyLabel);
		arrowImage.clearAnimation();
		arrowImage.startAnimation(rotateDown);
	}
}
