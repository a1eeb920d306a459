/*
 * Fills a grid with the covers to choose from and, on a tap, stores the chosen cover's picture and
 * title in the activity's static fields before opening the gallery for a photo. The constructor
 * hooks the grid's item clicks to pick, and the click, getCount and getView all read the same
 * list. Each adapter keeps one loader for its cells. Each image view is tagged with its URL, so a
 * picture that arrives late is only set if that cell still shows the same cover.
 */
package standard.com.mediapad.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import standard.com.mediapad.R;
import standard.com.mediapad.config.Dimens;
import standard.com.mediapad.model.CoverInfo;
import standard.com.mediapad.ui.CoverTakephotoActivity;
import standard.com.mediapad.utils.MyAsyncImageLoader;

/**
 * The cover list's grid (CoverInfo: picture and title). A cover picked is kept in
 * CoverTakephotoActivity.selectedImgUrl/selectedTitle, and the gallery is opened to pick the photo
 * to lay it over (request RESULT_ID_FOR_IMAGE_STORE). Built off the main thread: it touches no
 * view until getView.
 */
public class CoverAdapter extends BaseAdapter {
	private final CoverTakephotoActivity activity;
	private final List covers;
	private final MyAsyncImageLoader loader = new MyAsyncImageLoader();

	public CoverAdapter(CoverTakephotoActivity activity, GridView gridView, List covers) {
		this.activity = activity;
		this.covers = covers;
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				pick((CoverInfo) getItem(position));
			}
		});
	}

	void pick(CoverInfo cover) {
		// The picture stored is the full cover image (getCoverImg), not the thumbnail (getImg)
		// that the grid cell shows.
		CoverTakephotoActivity.selectedImgUrl = cover.getCoverImg();
		CoverTakephotoActivity.selectedTitle = cover.getTitle();
		Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(gallery, CoverTakephotoActivity.RESULT_ID_FOR_IMAGE_STORE);
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid, so getItem is never reached with a null list.
		return covers == null ? 0 : covers.size();
	}

	@Override
	public Object getItem(int position) {
		return covers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.cover_item, parent, false);
		CoverInfo cover = (CoverInfo) getItem(position);
		// Padding and sizes are set on every call because a recycled view may come from a cell of
		// another size.
		view.setPadding(Dimens.itemPadding, Dimens.itemPadding, Dimens.itemPadding, Dimens.itemPadding);
		TextView title = (TextView) view.findViewById(R.id.cover_title);
		title.setText(cover.getTitle());
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, Dimens.itemTitleTextSize);
		final ImageView image = (ImageView) view.findViewById(R.id.cover_image);
		image.getLayoutParams().width = Dimens.itemImageWidth;
		image.getLayoutParams().height = Dimens.itemImageHeight;
		// The tag is set and the old picture cleared before loading, so a reused cell is blank
		// instead of showing its previous cover while it waits.
		image.setTag(cover.getImg());
		image.setImageDrawable(null);
		Bitmap bitmap = loader.loadBitmapForCamera(cover.getImg(), activity, new MyAsyncImageLoader.MyImageCallback() {
			@Override
			public void imageLoaded(Bitmap bitmap, String imageUrl) {
				// If the cell was reused, say for position 5 while position 1's picture was still
				// loading, the tag now holds position 5's URL and position 1's bitmap is dropped.
				if (bitmap != null && imageUrl.equals(image.getTag())) {
					image.setImageBitmap(bitmap);
				}
			}
		});
		// A bitmap that the loader returns right away is shown now, and the callback handles
		// pictures that finish loading later.
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		}
		return view;
	}
}
