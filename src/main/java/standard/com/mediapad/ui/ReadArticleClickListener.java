/*
 * Click handler on an article row that opens the reader for it; readArticle maps the row position
 * to an article index.
 */
package standard.com.mediapad.ui;

import android.view.View;

class ReadArticleClickListener implements View.OnClickListener {

	final OmnibusAdapter adapter;

	private final int position;

	ReadArticleClickListener(OmnibusAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View v) {
		adapter.readArticle(adapter.articles, this.position);
	}

}
