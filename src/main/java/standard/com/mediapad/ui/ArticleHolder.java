/*
 * Caches an article row's checkbox, cover, title and issue views so getView can rebind the row.
 */
package standard.com.mediapad.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class ArticleHolder {
	ImageView checkbox;
	ImageView cover;
	TextView title;
	TextView issue;
	final OmnibusAdapter adapter;

	public ArticleHolder(
			OmnibusAdapter adapter) {
		this.adapter = adapter;
	}
}
