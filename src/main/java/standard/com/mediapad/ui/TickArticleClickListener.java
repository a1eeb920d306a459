/*
 * Checkbox handler on an article row that toggles the article's tick and swaps the checkbox image
 * in place.
 */
package standard.com.mediapad.ui;

import android.view.View;

class TickArticleClickListener implements View.OnClickListener {

	final OmnibusAdapter adapter;
	
	private final int position;

	TickArticleClickListener(OmnibusAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		adapter.tickArticle(v, position);
	}

}
