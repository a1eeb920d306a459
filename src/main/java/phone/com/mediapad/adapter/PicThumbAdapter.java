/*
 * Shows picture urls as grid thumbnails. Each cell is an ImageView made square to the grid's
 * column width, cropped to fill it, with a grey background while empty. The url is stored as the
 * view's tag, so when a recycled cell gets a late load result, only a result for its current url
 * is drawn.
 */
package phone.com.mediapad.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.belvilio.mmutils.ImageLoader;

import java.util.ArrayList;

/** The article's pictures as square thumbnails, loaded from their addresses. */
public class PicThumbAdapter extends BaseAdapter {
	private final Context context;
	private final ArrayList<String> urls;
	private final GridView gridView;
	private final ImageLoader loader = new ImageLoader();

	public PicThumbAdapter(Context context, ArrayList<String> urls, GridView gridView, Handler handler) {
		this.context = context;
		this.urls = urls;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final ImageView image = view == null ? new ImageView(context) : (ImageView) view;
		// Before layout the column width may be 0 or less. The cell then falls back to
		// WRAP_CONTENT on both sides.
		int size = gridView.getColumnWidth() > 0 ? gridView.getColumnWidth() : AbsListView.LayoutParams.WRAP_CONTENT;
		image.setLayoutParams(new AbsListView.LayoutParams(size, size));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setBackgroundColor(0xFFDDDDDD);
		final String url = urls.get(position);
		image.setTag(url);
		image.setImageBitmap(loader.loadBitmap(url, new ImageLoader.ResourceLoadCallback() {
			@Override
			public void loadedResource(Bitmap picture) {
				// Example: a cell shows url A, is scrolled away and rebound to url B. A's late
				// callback then finds tag B and is ignored.
				if (url.equals(image.getTag())) {
					image.setImageBitmap(picture);
				}
			}
		}));
		return image;
	}
}
