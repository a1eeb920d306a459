/*
 * Updates one page's thumbnail from its download state, and can also update the magazine's overall
 * percent in the title bar. The thumbnail view comes from AppConfig.thumbViews by position. The
 * task changes views, so it is posted to the main thread.
 */
package phone.com.mediapad.act;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvilio.effect.bean.Content;

import phone.com.mediapad.R;
import standard.com.mediapad.AppConfig;

/**
 * Shows one page's download on its thumbnail: the progress while it downloads (state 2), its
 * picture once done (state 1); a magazine progress of 0 or more goes to the title bar (100 clears it).
 */
class ContentUpdateTask implements Runnable {
	final MediaKitAct act;
	private final int position;
	private final Content content;
	private final int magazineProgress;

	ContentUpdateTask(MediaKitAct act, int position, Content content, int magazineProgress) {
		this.act = act;
		this.position = position;
		this.content = content;
		this.magazineProgress = magazineProgress;
	}

	@Override
	public void run() {
		// If no thumbnail view exists yet for this position, the task does nothing, and the
		// magazine progress is not updated either.
		View thumb = (View) AppConfig.thumbViews.get(position);
		if (thumb == null) {
			return;
		}
		ProgressBar bar = (ProgressBar) thumb.findViewById(R.id.thumb_progress);
		TextView text = (TextView) thumb.findViewById(R.id.progress_text);
		bar.setProgress((int) content.progress);
		text.setText(content.progress + "%");
		// While the page is still downloading, the bar and text are shown and the task returns
		// early, so the title bar is left alone. For example, status 2 at 40 shows "40%".
		if (content.status == 2 && content.progress < 100) {
			bar.setVisibility(View.VISIBLE);
			text.setVisibility(View.VISIBLE);
			return;
		}
		if (content.status != 1) {
			return;
		}
		// Orientation 2 uses the landscape thumbnail path; any other orientation uses the portrait
		// path.
		String path = act.orientation == 2 ? content.getThumbPath() : content.getThumbPathPort();
		if (path != null && !"".equals(path)) {
			ImageView image = (ImageView) thumb.findViewById(R.id.thumb_img);
			// A null return means the picture is not ready yet. The callback is given the bar and
			// text so they can be handled when it arrives.
			Bitmap bitmap = act.imageLoader.load(path, act, image, 1, new ThumbLoadCallback(act, bar, text));
			if (bitmap != null) {
				bar.setVisibility(View.GONE);
				text.setVisibility(View.GONE);
				image.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
		// A negative value leaves the title bar as it is. 35 shows "(35%)", and 100 clears the
		// text.
		if (magazineProgress >= 0) {
			act.magazine.downloadProgress = magazineProgress;
			act.downloadProgressText.setText(magazineProgress != 100 ? "(" + magazineProgress + "%)" : "");
		}
	}
}
