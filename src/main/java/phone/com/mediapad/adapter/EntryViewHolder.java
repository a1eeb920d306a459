/*
 * Holds the views of one article row. The callbacks in this package reach them through
 * adapter.holder, for example the progress bar, the read count text, the top ad and the scroll
 * container.
 */
package phone.com.mediapad.adapter;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The views of the article row (layout entry_item). */
final class EntryViewHolder {
	WebView webView;
	ProgressBar progressBar;
	LinearLayout pdfContainer;
	View topView;
	ImageView topAd;
	ImageView bottomAd;
	View container;
	TextView readCountText;
}
