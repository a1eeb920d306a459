/*
 * Feeds a list the comments in data.items, plus one trailing status row. addItems appends later
 * pages and setNoMoreData switches the status row between its two fixed texts; both call
 * notifyDataSetChanged so the list redraws. Positions below data.items.size() are comments, and
 * the single position equal to it is the status row.
 */
package phone.com.mediapad.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import phone.com.mediapad.model.DiscussList;
import phone.com.mediapad.view.PullToRefreshListView;

/** An article's comments, one row each, and a last row saying whether more are coming ("没有更多数据"). */
public class DiscussAdapter extends BaseAdapter {
	private final Context context;
	private final DiscussList data;
	private boolean noMoreData;

	public DiscussAdapter(Context context, DiscussList data, PullToRefreshListView listView, Handler handler) {
		this.context = context;
		this.data = data;
	}

	public void setNoMoreData(boolean noMoreData) {
		this.noMoreData = noMoreData;
		notifyDataSetChanged();
	}

	public boolean isNoMoreData() {
		return noMoreData;
	}

	/** Adds a further page's comments. */
	public void addItems(List<DiscussList.Comment> items) {
		// The items are appended as given, so a comment passed twice appears twice.
		data.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The status row has no item behind it, so getItem returns null there.
		return position < data.items.size() ? data.items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		TextView first = (TextView) view.findViewById(android.R.id.text1);
		TextView second = (TextView) view.findViewById(android.R.id.text2);
		if (position < data.items.size()) {
			DiscussList.Comment comment = data.items.get(position);
			first.setText(comment.content);
			second.setText(comment.username + "  " + comment.time);
		} else {
			// Status row: only the first line gets text, chosen by noMoreData, and the second line
			// is not set here.
			first.setText(noMoreData ? "没有更多数据" : "加载中...");
		}
		return view;
	}
}
