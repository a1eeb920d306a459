/*
 * Shows a grid of covers read as JSON from the server and lets the user build a photo with one of
 * them. onCreateView sets up an adapter over the shared covers list and calls load, which fetches
 * on a background thread and swaps the list's contents on the main thread. A tap calls pick, which
 * keeps the cover in picked and offers two ways to go on: take a photo with the camera, or pick
 * from the gallery. The gallery's answer comes back through onActivityResult, which resolves the
 * chosen image to a file path and passes it to the combination screen with the cover's image and
 * title.
 */
package phone.com.mediapad.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilio.mmutils.ImageLoader;
import com.belvilio.mmutils.Logger;
import com.belvilio.mmutils.UrlUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import phone.com.mediapad.R;
import phone.com.mediapad.act.CameraActivity;
import phone.com.mediapad.act.CoverCombinationActivity;
import phone.com.mediapad.config.AppConfig;

/**
 * The covers to take a photo under (mode 0), loaded from AppConfig.coverListUrl. A cover picked
 * asks for the photo: taken with the camera under the cover (CameraActivity), or picked from the
 * gallery (request 1) and laid under it (CoverCombinationActivity).
 */
public class PhotoFragment extends Fragment {
	static final int REQUEST_ALBUM = 1;
	private int mode;
	/**
	 * Read and changed only on the main thread (adapter, click handler and the post in load); the
	 * loader thread fills its own list and never touches this one.
	 */
	final ArrayList<JSONObject> covers = new ArrayList<JSONObject>();
	BaseAdapter adapter;
	/** The cover picked, until the gallery answers. */
	JSONObject picked;

	public void setMode(int mode) {
		this.mode = mode;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		GridView grid = (GridView) inflater.inflate(R.layout.photo_covers, container, false);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return covers.size();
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
				// Rows are recycled, so a reused view still holds the previous cover's bitmap
				// until it is cleared below.
				View view = convertView != null ? convertView : LayoutInflater.from(getActivity()).inflate(R.layout.cover_item, parent, false);
				JSONObject cover = covers.get(position);
				((TextView) view.findViewById(R.id.cover_title)).setText(cover.optString("title"));
				final ImageView image = (ImageView) view.findViewById(R.id.cover_image);
				final String url = cover.optString("img");
				// The tag records which url this ImageView wants now; a late callback for a row
				// that has since been recycled to another cover fails the tag check and is
				// dropped.
				image.setTag(url);
				image.setImageDrawable(null);
				// A non-null return is shown at once; otherwise the image stays empty until the
				// callback delivers a bitmap.
				Bitmap bitmap = new ImageLoader().loadBitmap(url, new ImageLoader.ResourceLoadCallback() {
					@Override
					public void loadedResource(Bitmap resource) {
						if (resource != null && url.equals(image.getTag())) {
							image.setImageBitmap(resource);
						}
					}
				});
				if (bitmap != null) {
					image.setImageBitmap(bitmap);
				}
				return view;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pick(covers.get(position));
			}
		});
		// Runs on every onCreateView, so each time the view is rebuilt the list is fetched again.
		load();
		return grid;
	}

	/** Reads the covers off the main thread and shows them. */
	private void load() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final ArrayList<JSONObject> loaded = new ArrayList<JSONObject>();
				try {
					String reply = UrlUtils.get(AppConfig.coverListUrl);
					// A null reply gives an empty list, and a reply without "list" gives null,
					// which the loop condition treats as empty. If an element fails to parse, the
					// error is logged and the covers read before it are still shown. For example,
					// a bad third element leaves two covers.
					JSONArray list = reply == null ? new JSONArray() : new JSONObject(reply).optJSONArray("list");
					for (int i = 0; list != null && i < list.length(); i++) {
						loaded.add(list.getJSONObject(i));
					}
				} catch (Exception e) {
					Logger.logError("covers not read", e);
				}
				// The post runs even after an error, so the grid always shows what was loaded,
				// which may be nothing; the adapter may only be notified on the main thread.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						covers.clear();
						covers.addAll(loaded);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}).start();
	}

	void pick(final JSONObject cover) {
		// Kept in a field because the gallery's answer arrives in onActivityResult, not in this
		// closure.
		picked = cover;
		String[] ways = {getString(R.string.cover_take_photo), getString(R.string.cover_from_album)};
		new AlertDialog.Builder(getActivity()).setItems(ways, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 is the first entry of ways (take photo); any other index opens the
				// gallery.
				if (which == 0) {
					startActivity(new Intent(getActivity(), CameraActivity.class)
							.putExtra("pre_image_url", cover.optString("cover_img"))
							.putExtra("pre_image_url_type", CameraActivity.typeRemote)
							.putExtra("pre_image_content", cover.optString("title")));
				} else {
					startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
				}
			}
		}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores other request codes, a cancelled pick, a missing intent, and the case where no
		// cover is kept.
		if (requestCode != REQUEST_ALBUM || resultCode != Activity.RESULT_OK || data == null || picked == null) {
			return;
		}
		// Asks for the DATA column of the returned content URI, which becomes back_url.
		Cursor cursor = getActivity().getContentResolver().query(data.getData(), new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			return;
		}
		try {
			// Only the first row is used, and a null path starts nothing.
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				startActivity(new Intent(getActivity(), CoverCombinationActivity.class)
						.putExtra("front_url", picked.optString("cover_img"))
						.putExtra("back_url", cursor.getString(0))
						.putExtra("title", picked.optString("title")));
			}
		} finally {
			// The finally block closes the cursor even if starting the activity throws.
			cursor.close();
		}
	}
}
