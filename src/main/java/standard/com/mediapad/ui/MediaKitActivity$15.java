/*
 * Runnable that refreshes one page's thumb, and the magazine's overall percentage, after that
 * page's download state changes. For a closed album with more than one thumb, the album's first
 * thumb shows the mean progress of all its pages; otherwise the page's own thumb shows its own
 * progress. Status 2 below 100% keeps the bar and text visible. Status 1 loads the thumbnail image
 * through the loader, either at once from its return value or later through $15$1 or $15$2, and
 * then writes magProgress into the download label and the magazine.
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

import standard.com.mediapad.AppConfig;
import standard.com.mediapad.view.CustomThumbListView;

class MediaKitActivity$15 implements Runnable {
    final MediaKitActivity activity;
    private final Content con;
    /**
     * Magazine-wide download percentage. A negative value leaves the label and
     * mag.downloadProgress untouched, and 100 clears the label.
     */
    private final int magProgress;
    /**
     * Index of the page in activity.list, AppConfig.thumbViews and AppConfig.thumbAlbumIndexes.
     */
    private final int pos;

    MediaKitActivity$15(MediaKitActivity mediaKitActivity, int position,
                        Content content, int progress) {
        this.activity = mediaKitActivity;
        this.pos = position;
        this.con = content;
        this.magProgress = progress;
    }

    @Override
    public void run() {
        // When the thumb layout is missing or the position is out of range, the run does nothing.
        if ((this.activity.thumbLayout != null)
                && (this.activity.list.size() > this.pos) && (this.pos >= 0)) {
            if ((AppConfig.thumbViews.get(this.pos)) != null) {
                // thumbAlbumIndexes maps the page to its album, and that album is the thumb
                // layout's child at the same index.
                int i = (Integer) AppConfig.thumbAlbumIndexes.get(this.pos);
                CustomThumbListView albumView = (CustomThumbListView) this.activity.thumbLayout
                        .getChildAt(i);
                int j = albumView.getChildCount();
                // With a single thumb, or an open album, control falls to the per-page branch
                // below.
                if ((j > 1) && (albumView.isClosed())) {
                    // a closed album shows the average progress of its pages on the first thumb
                    float f1 = 0.0F;
                    int k = 0;
                    while (k < j) {
                        // Each child thumb carries its page index as a tag, which is parsed back
                        // to find its Content.
                        Content childContent = (Content) this.activity.list.get(Integer
                                .parseInt(albumView.getChildAt(k)
                                        .getTag(R.id.tag_thumb_view_index).toString()));
                        // Status 1 counts as 100, status 2 adds its current progress, and any
                        // other status adds nothing.
                        int m = childContent.status;
                        if (m == 1)
                            f1 = 100.0F + f1;
                        else if (childContent.status == 2)
                            f1 = childContent.progress + f1;
                        this.activity.showMessage(" childprogress: " + k
                                + "  "
                                + ((Content) this.activity.list.get(Integer
                                        .parseInt(albumView
                                                .getChildAt(k).getTag(R.id.tag_thumb_view_index)
                                                .toString()))).progress);
                        k++;
                    }
                    // Example: pages with status 1, status 2 at 40, and status 0 give (100 + 40 +
                    // 0) / 3, about 46.67.
                    float f3 = f1 / j;
                    View firstChild = albumView.getChildAt(0);
                    ProgressBar albumBar = (ProgressBar) firstChild
                            .findViewById(R.id.thumb_progress);
                    TextView albumText = (TextView) firstChild
                            .findViewById(R.id.progress_text);
                    // The bar takes the truncated integer, while the text shows the float followed
                    // by a percent sign.
                    albumBar.setProgress((int) f3);
                    albumText.setText(new StringBuilder()
                            .append(f3).append("%").toString());
                    this.activity.showMessage(" status:" + this.con.status + " albumProgress:" + f3);
                    // The indicators stay visible while the changed page is downloading and the
                    // album mean is below 100.
                    if ((this.con.status == 2) && (f3 < 100.0F)) {
                        albumBar.setVisibility(View.VISIBLE);
                        albumText.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Status 2 with a mean of 100, and any status other than 1, stop here.
                    if (this.con.status != 1)
                        return;
                    // The album indicators are hidden once the mean reaches exactly 100.
                    if (f3 == 100.0F) {
                        albumText.setVisibility(View.GONE);
                        albumBar.setVisibility(View.GONE);
                    }
                    String url = null;
                    // type_orientation 2 picks getThumbPath and 1 picks getThumbPathPort. Other
                    // values leave url null, so no image is loaded.
                    if (this.activity.type_orientation == 2)
                        url = this.con.getThumbPath();
                    else if (this.activity.type_orientation == 1)
                        url = this.con.getThumbPathPort();
                    // The image goes into the changed page's own thumb, while the progress above
                    // is shown on the album's first thumb.
                    View thumbView = (View) AppConfig.thumbViews.get(this.pos);
                    ImageView thumbImage = (ImageView) thumbView.findViewById(R.id.thumb_img);
                    ProgressBar thumbBar = (ProgressBar) thumbView
                            .findViewById(R.id.thumb_progress);
                    TextView thumbText = (TextView) thumbView
                            .findViewById(R.id.progress_text);
                    if ((url != null) && (!"".equals(url))) {
                        // A non-null return is applied here at once; the $15$1 callback handles a
                        // bitmap delivered later.
                        Bitmap bitmap = this.activity.loader.load(url,
                                this.activity, thumbImage, 1, new MediaKitActivity$15$1(this, thumbText, thumbBar));
                        if (bitmap != null) {
                            thumbText.setVisibility(View.GONE);
                            thumbBar.setVisibility(View.GONE);
                            BitmapDrawable drawable = new BitmapDrawable(
                                    bitmap);
                            thumbImage.setBackgroundDrawable(drawable);
                        }
                    }
                    // Example: magProgress 35 sets the label to "(35%)" and mag.downloadProgress
                    // to 35.
                    if (this.magProgress >= 0) {
                        if (this.magProgress != 100) {
                            this.activity.downloadProgress.setText("(" + this.magProgress + "%)");
                            this.activity.mag.downloadProgress = this.magProgress;
                        }else {
                            this.activity.mag.downloadProgress = 100;
                            this.activity.downloadProgress.setText("");
                        }
                    }
                    return;
                }
                // Per-page branch: the page's own thumb shows its own progress.
                View thumbView = (View) AppConfig.thumbViews.get(this.pos);
                ProgressBar thumbBar = (ProgressBar) thumbView
                        .findViewById(R.id.thumb_progress);
                TextView thumbText = (TextView) thumbView
                        .findViewById(R.id.progress_text);
                // The bar gets progress cast to int, and the text shows the stored value plus a
                // percent sign.
                thumbBar.setProgress((int) this.con.progress);
                thumbText.setText(new StringBuilder().append(this.con.progress)
                        .append("%").toString());
                // This uses the same visibility rule as the album branch, but judged on this
                // page's own progress.
                if ((this.con.status == 2) && (this.con.progress < 100.0F)) {
                    thumbBar.setVisibility(View.VISIBLE);
                    thumbText.setVisibility(View.VISIBLE);
                    return;
                }
                // Other statuses, and status 2 at 100 or more, leave the thumb as it is.
                if (this.con.status == 1) {
                    String url = null;
                    if (this.activity.type_orientation == 2)
                        url = this.con.getThumbPath();
                    else if (this.activity.type_orientation == 1)
                        url = this.con.getThumbPathPort();
                    ImageView thumbImage = (ImageView) thumbView
                            .findViewById(R.id.thumb_img);
                    if ((url != null) && (!"".equals(url))) {
                        Bitmap bitmap = this.activity.loader.load(url,
                                this.activity, thumbImage, 1, new MediaKitActivity$15$2(this, thumbText, thumbBar));
                        if (bitmap != null) {
                            thumbText.setVisibility(View.GONE);
                            thumbBar.setVisibility(View.GONE);
                            BitmapDrawable drawable = new BitmapDrawable(
                                    bitmap);
                            thumbImage
                                    .setBackgroundDrawable(drawable);
                        }
                    }
                    if (this.magProgress < 0)
                        return;
                    if (this.magProgress != 100) {
                        this.activity.downloadProgress
                                .setText("(" + this.magProgress + "%)");
                        this.activity.mag.downloadProgress = this.magProgress;
                        return;
                    }
                    this.activity.mag.downloadProgress = 100;
                    this.activity.downloadProgress.setText("");
                    return;
                }
            }
        }
    }
}
