package standard.com.mediapad.adapter;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilio.effect.bean.Magazine;
import com.belvilio.mmutils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import standard.com.mediapad.R;
import standard.com.mediapad.AppConfig;
import standard.com.mediapad.config.GridConfig;
import standard.com.mediapad.ui.BelvilioAct;

/** The shelf's grid: a cell per issue of AppConfig.magazines, with its cover, title and download state. */
public class MagazineAdapter extends BaseAdapter {
	private final BelvilioAct activity;
	private final GridView gridView;
	/** AppConfig.magazines as last told (it may be replaced by other threads in between). */
	private List magazines = new ArrayList();

	public MagazineAdapter(BelvilioAct activity, GridView gridView, Handler handler) {
		this.activity = activity;
		this.gridView = gridView;
		clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return magazines.size();
	}

	@Override
	public Object getItem(int position) {
		return magazines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.magazine_item, parent, false);
		Magazine magazine = (Magazine) getItem(position);
		((TextView) view.findViewById(R.id.title_tv)).setText(magazine.title);
		((TextView) view.findViewById(R.id.progress_tv)).setText(state(magazine));
		showCover((ImageView) view.findViewById(R.id.cover_iv), magazine.thumb_image != null ? magazine.thumb_image : magazine.image);
		return view;
	}

	@Override
	public void notifyDataSetChanged() {
		magazines = AppConfig.magazines == null ? new ArrayList() : new ArrayList(AppConfig.magazines);
		super.notifyDataSetChanged();
	}

	/** Shows the download state of the issue at position again, if its cell is on screen. */
	public void updateItem(int position) {
		View view = gridView.getChildAt(position - gridView.getFirstVisiblePosition());
		if (view != null) {
			((TextView) view.findViewById(R.id.progress_tv)).setText(state((Magazine) getItem(position)));
		}
	}

	/** Lays the grid out again with the column count of GridConfig for this orientation. */
	public void clear() {
		boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		gridView.setNumColumns(portrait ? GridConfig.thumbColumnsPortrait : GridConfig.thumbColumnsLandscape);
	}

	/** The download state as the cell shows it: nothing, the percent done, or "downloaded". */
	static String state(Magazine magazine) {
		switch (magazine.downloadStatus) {
			case 1:
				return "已下载";
			case 2:
			case 3:
				return magazine.downloadProgress + "%";
			default:
				return "";
		}
	}

	/** The cover (a URL or a path) into the view, at once if at hand, else when loaded. */
	static void showCover(final ImageView view, final String url) {
		view.setTag(url);
		view.setImageDrawable(null);
		if (url == null) {
			return;
		}
		Bitmap bitmap = new ImageLoader().loadBitmap(url, new ImageLoader.ResourceLoadCallback() {
			@Override
			public void loadedResource(Bitmap resource) {
				if (resource != null && url.equals(view.getTag())) {
					view.setImageBitmap(resource);
				}
			}
		});
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		}
	}
}
