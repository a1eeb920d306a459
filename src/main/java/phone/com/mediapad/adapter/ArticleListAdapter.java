/*
 * Turns a list of DiscussInfo articles into rows, reusing a recycled row when one is passed and
 * inflating article_item otherwise. Pictures come through ImageLoader, either returned at once or
 * delivered to a callback. Each picture view is tagged with its URL, so a late callback draws only
 * into a row still showing that URL. The global listItemStyle decides for every row whether the
 * summary and the picture are shown.
 */
package phone.com.mediapad.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilio.mmutils.ImageLoader;

import java.util.List;

import phone.com.mediapad.R;
import phone.com.mediapad.model.DiscussInfo;

/** The rows of an article list: title, summary and, when the article has one, its picture. */
public class ArticleListAdapter extends BaseAdapter {
	private final Context context;
	private final List<DiscussInfo> articles;
	private final ImageLoader imageLoader = new ImageLoader();

	public ArticleListAdapter(Context context, List<DiscussInfo> articles) {
		this.context = context;
		this.articles = articles;
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.article_item, parent, false);
		DiscussInfo article = articles.get(position);
		((TextView) row.findViewById(R.id.article_title)).setText(article.getTitle());
		((TextView) row.findViewById(R.id.article_summary)).setText(article.getSummary());
		final ImageView picture = (ImageView) row.findViewById(R.id.article_picture);
		final String url = article.getThumbnail();
		picture.setTag(url);
		// Clearing the bitmap keeps a recycled row from showing the previous article's picture
		// while the new one loads.
		picture.setImageBitmap(null);
		// The list style (AppConfig.listItemStyle, 1-9): styles 7-9 show no picture, styles 3, 6 and 9 no summary.
		boolean pictures = phone.com.mediapad.config.AppConfig.listItemStyle < 7;
		// For example, style 6 hides the summary (6 % 3 == 0) but keeps pictures (6 < 7), while
		// style 8 shows the summary and no picture.
		row.findViewById(R.id.article_summary).setVisibility(phone.com.mediapad.config.AppConfig.listItemStyle % 3 == 0 ? View.GONE : View.VISIBLE);
		picture.setVisibility(TextUtils.isEmpty(url) || !pictures ? View.GONE : View.VISIBLE);
		if (!TextUtils.isEmpty(url) && pictures) {
			Bitmap bitmap = imageLoader.loadBitmap(url, new ImageLoader.ResourceLoadCallback() {
				@Override
				public void loadedResource(Bitmap resource) {
					if (url.equals(picture.getTag())) {
						picture.setImageBitmap(resource);
					}
				}
			});
			// A bitmap returned at once is drawn here; otherwise the callback above draws it when
			// it arrives.
			if (bitmap != null) {
				picture.setImageBitmap(bitmap);
			}
		}
		return row;
	}
}
