/*
 * Feeds a list the detail page as plain TextView rows. Position 0 holds the article's title
 * followed by data.content, and each later position i holds comment i - 1 of data.comments.
 * getCount, getItem and getView all rely on this same shift by one, so any change to it must be
 * made in all three.
 */
package phone.com.mediapad.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import phone.com.mediapad.model.DetailData;
import phone.com.mediapad.model.DiscussList;
import phone.com.mediapad.service.CommentSender;
import phone.com.mediapad.view.PullToRefreshListView;

/** The detail page's rows: first the article (title and text), then one row per comment. */
public class DetailAdapter extends BaseAdapter {
	private final Context context;
	private final DetailData data;

	public DetailAdapter(Context context, PullToRefreshListView listView, DetailData data, Handler handler, CommentSender loader) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The extra 1 is the article row, so with no comments the count is 1.
		return 1 + data.comments.size();
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? data.article : data.comments.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only when it is a TextView. Padding, colour and text are all
		// set again below, so nothing from its old position remains.
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		row.setPadding(24, 16, 24, 16);
		row.setTextColor(0xFF333333);
		if (position == 0) {
			row.setText(data.article.title + "\n\n" + data.content);
		} else {
			DiscussList.Comment comment = data.comments.get(position - 1);
			row.setText(comment.username + " (" + comment.time + ")\n" + comment.content);
		}
		return row;
	}
}
