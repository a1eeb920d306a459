/*
 * Updates one page's thumbnail with its download state, using the activity's list and the thumb
 * views held in AppConfig. For a page in a closed album of several pages, the album's first thumb
 * shows the average progress of all its pages; otherwise the page's own thumb shows its progress.
 * Once the page is finished, its thumb image is loaded and a non-negative magazine percent is
 * written to the first page's Magazine and to the download label.
 */
package standard.com.mediapad.ui;

import standard.com.mediapad.R;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.view.CustomThumbListView;

class MagViewActivity$16 implements Runnable {

	final MagViewActivity activity;
	private final int pos;
	private final Content con;
	/**
	 * Whole-magazine percent; a negative value skips the magazine and label update.
	 */
	private final int magProgress;

	MagViewActivity$16(MagViewActivity magviewactivity, int i, Content content, int j) {
		activity = magviewactivity;
		pos = i;
		con = content;
		magProgress = j;
	}

	public void run() {
		// The strip must exist, and pos must be a valid list index with a registered thumb view.
		if (activity.thumbLayout != null && activity.list.size() > pos && pos >= 0 && AppConfig.thumbViews.get(pos) != null) {
			View view;
			ProgressBar progressbar;
			TextView textview;
			// albumIndexes gives the child of thumbLayout that holds this page's album list.
			int k = ((Integer) AppConfig.albumIndexes.get(pos)).intValue();
			CustomThumbListView customthumblistview = (CustomThumbListView) activity.thumbLayout.getChildAt(k);
			int i = customthumblistview.getChildCount();
			// A closed album of more than one page shows one combined progress on its first child;
			// otherwise the page's own thumb is updated.
			if (i > 1 && customthumblistview.isClosed()) {
				// album progress is the average of its pages' progress
				float f3 = 0.0F;
				float f1 = 0.0F;
				// Each child's tag holds its list index; status 1 counts as 100, status 2 adds its
				// own progress, and any other status adds 0.
				for (int j = 0; j < i; j++) {
					Content content1 = (Content) activity.list.get(Integer.parseInt(customthumblistview.getChildAt(j)
							.getTag(R.id.tag_thumb_view_index).toString()));
					if (content1.status == 1)
						f3 += 100F;
					else if (content1.status == 2)
						f3 += content1.progress;
					activity.showMessage((new StringBuilder().append(" childprogress: ").append(j).append("  ")
							.append(((Content) activity.list.get(Integer
									.parseInt(customthumblistview
											.getChildAt(j).getTag(R.id.tag_thumb_view_index)
											.toString()))).progress).toString()));
				}
				// Example: four pages at status 1, status 1, status 2 with 50, and status 0 give
				// 250 / 4 = 62.5, so the bar gets 62 and the text "62.5%".
				f1 = f3 / (float) i;
				view = customthumblistview.getChildAt(0);
				progressbar = (ProgressBar) view.findViewById(R.id.thumb_progress);
				textview = (TextView) view.findViewById(R.id.progress_text);
				progressbar.setProgress((int) f1);
				textview.setText((new StringBuilder()).append(f1).append("%").toString());
				activity.showMessage((new StringBuilder()).append(" status:").append(con.status).append(" albumProgress:")
						.append(f1).toString());
				// Visibility follows con's status, not the average: a partial page shows the
				// indicators, and a finished page hides them only when the album reaches 100.
				if (con.status == 2 && f1 < 100F) {
					progressbar.setVisibility(View.VISIBLE);
					textview.setVisibility(View.VISIBLE);
				} else if (con.status == 1) {
					if (f1 == 100F) {
						textview.setVisibility(View.GONE);
						progressbar.setVisibility(View.GONE);
					}
					// Orientation 2 uses getThumbPath and orientation 1 uses getThumbPathPort; any
					// other value leaves the path null and skips the load.
					String s = null;
					if (activity.type_orientation == 2)
						s = con.getThumbPath();
					else if (activity.type_orientation == 1)
						s = con.getThumbPathPort();
					// The image goes on the page's own thumb view, which may differ from the
					// album's first child updated above.
					view = (View) AppConfig.thumbViews.get(pos);
					ImageView imageview = (ImageView) view.findViewById(R.id.thumb_img);
					ProgressBar progressbar1 = (ProgressBar) view.findViewById(R.id.thumb_progress);
					TextView textview1 = (TextView) view.findViewById(R.id.progress_text);
					if (s != null && !"".equals(s)) {
						// A non-null return is applied at once; a bitmap delivered later goes
						// through the callback, which hides the same indicators.
						Bitmap bitmap = activity.loader.load(s, activity, imageview, 1, new MagViewActivity$16$1(this,
								textview1, progressbar1));
						if (bitmap != null) {
							textview1.setVisibility(View.GONE);
							progressbar1.setVisibility(View.GONE);
							imageview.setBackgroundDrawable(new BitmapDrawable(bitmap));
						}
					}
					// The new percent is set on the first page's Magazine, which is attached to
					// con and stored back at pos; 100 also clears the label.
					if (magProgress >= 0)
						if (magProgress != 100) {
							activity.downloadProgress.setText((new StringBuilder()).append("(").append(magProgress)
									.append("%)").toString());
							Magazine magazine1 = ((Content) activity.list.get(0)).getMagazine();
							magazine1.downloadProgress = magProgress;
							con.setMagazine(magazine1);
							activity.list.set(pos, con);
						} else {
							Magazine magazine2 = ((Content) activity.list.get(0)).getMagazine();
							magazine2.downloadProgress = 100;
							con.setMagazine(magazine2);
							activity.list.set(pos, con);
							activity.downloadProgress.setText("");
						}
				}
			} else {
				// Own-thumb path: e.g. progress 37.5 sets the bar to 37 and the text to "37.5%".
				view = (View) AppConfig.thumbViews.get(pos);
				ProgressBar progressbar2 = (ProgressBar) view.findViewById(R.id.thumb_progress);
				TextView textview2 = (TextView) view.findViewById(R.id.progress_text);
				progressbar2.setProgress((int) con.progress);
				textview2.setText((new StringBuilder()).append(con.progress).append("%").toString());
				if (con.status == 2 && con.progress < 100F) {
					progressbar2.setVisibility(View.VISIBLE);
					textview2.setVisibility(View.VISIBLE);
				} else if (con.status == 1) {
					String s1 = null;
					if (activity.type_orientation == 2)
						s1 = con.getThumbPath();
					else if (activity.type_orientation == 1)
						s1 = con.getThumbPathPort();
					ImageView imageview1 = (ImageView) view.findViewById(R.id.thumb_img);
					if (s1 != null && !"".equals(s1)) {
						Bitmap bitmap1 = activity.loader.load(s1, activity, imageview1, 1, new MagViewActivity$16$2(
								this, textview2, progressbar2));
						if (bitmap1 != null) {
							textview2.setVisibility(View.GONE);
							progressbar2.setVisibility(View.GONE);
							imageview1.setBackgroundDrawable(new BitmapDrawable(bitmap1));
						}
					}
					// Same magazine update as in the album branch.
					if (magProgress >= 0)
						if (magProgress != 100) {
							activity.downloadProgress.setText((new StringBuilder()).append("(").append(magProgress)
									.append("%)").toString());
							Magazine magazine = ((Content) activity.list.get(0)).getMagazine();
							magazine.downloadProgress = magProgress;
							con.setMagazine(magazine);
							activity.list.set(pos, con);
						} else {
							Magazine magazine3 = ((Content) activity.list.get(0)).getMagazine();
							magazine3.downloadProgress = 100;
							con.setMagazine(magazine3);
							activity.list.set(pos, con);
							activity.downloadProgress.setText("");
						}
				}
			}
		}

	}
}
