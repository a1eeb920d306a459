/*
 * Lists the font names from AppConfig.fontList and lets each row either download its font or apply
 * it. A font counts as downloaded when a file with its name exists in the app's fonts folder;
 * until then its row shows the download label, or the percent stored in percents. A tap on a
 * missing font records it at 0 and runs download on a new thread, which writes a .part file,
 * renames it when done and broadcasts progress. setPercent stores a percent, or drops it when the
 * value is negative, and redraws. A tap on a present font loads it as the typeface and saves its
 * name under the pref font_name.
 */
package phone.com.mediapad.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import phone.com.mediapad.R;
import com.belvilio.mmutils.SyncLocks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import phone.com.mediapad.config.AppConfig;

/**
 * The rows of the font list (AppConfig.fontList): a font not yet in the fonts folder is downloaded with its
 * progress ("action.download.percent"); a downloaded one is applied (font.AppConfig.typeface, pref "font_name").
 */
public class FontListAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Percent per font name for downloads in progress. While a font has a key here, a tap on it
	 * starts no second download.
	 */
	private final Map<String, Integer> percents = new HashMap<String, Integer>();

	public FontListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return AppConfig.fontList.size();
	}

	@Override
	public Object getItem(int position) {
		return AppConfig.fontList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The progress of a download, shown in its row; -1: the download failed. */
	public void setPercent(String font, int percent) {
		if (percent < 0) {
			// A failed download (-1) removes the entry, so the row shows the download label again
			// and a tap can restart it.
			percents.remove(font);
		} else {
			percents.put(font, percent);
		}
		notifyDataSetChanged();
	}

	private File file(String font) {
		return new File(new File(context.getFilesDir(), "fonts"), font);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.font_item, parent, false);
		final String font = AppConfig.fontList.get(position);
		((TextView) row.findViewById(R.id.font_name)).setText(font.replaceAll("\\.[^.]*$", ""));
		TextView action = (TextView) row.findViewById(R.id.font_action);
		Integer percent = percents.get(font);
		if (file(font).exists()) {
			action.setText(font.equals(SyncLocks.preferences.getString("font_name", "")) ? "使用中" : "使用");
		} else {
			action.setText(percent == null ? "下载" : percent + "%");
		}
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (file(font).exists()) {
					phone.com.mediapad.font.AppConfig.typeface = Typeface.createFromFile(file(font));
					SyncLocks.editor.putString("font_name", font).commit();
					notifyDataSetChanged();
				} else if (!percents.containsKey(font)) {
					percents.put(font, 0);
					notifyDataSetChanged();
					download(font);
				}
			}
		});
		return row;
	}

	/** Downloads font into the fonts folder, broadcasting its percent; a failed download can be started again. */
	private void download(final String font) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File target = file(font);
				// Writing to a .part file first keeps file(font).exists() false until the whole
				// font is in place, so the row cannot apply a half-written file.
				File part = new File(target.getPath() + ".part");
				try {
					target.getParentFile().mkdirs();
					URLConnection connection = new URL(AppConfig.fontBaseUrl + font).openConnection();
					// getContentLength gives -1 when the size is unknown. In that case no progress
					// is broadcast until the final 100.
					int total = connection.getContentLength();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(part);
					try {
						byte[] buffer = new byte[8192];
						long done = 0;
						int shown = 0;
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
							done += n;
							// Progress is scaled to 0..99, leaving 100 for the finished rename,
							// and is sent only in steps of at least 10 points. For example, with
							// total 1000, after 200 bytes done*99/total is 19, which reaches 0 +
							// 10, so 19 is sent and the next send needs 29. done is a long, so
							// done*99 does not overflow.
							if (total > 0 && done * 99 / total >= shown + 10) {
								shown = (int) (done * 99 / total);
								broadcast(font, shown);
							}
						}
					} finally {
						in.close();
						out.close();
					}
					part.renameTo(target);
					broadcast(font, 100);
				} catch (Exception e) {
					// Any exception on the way deletes the partial file and broadcasts -1.
					part.delete();
					broadcast(font, -1);
				}
			}
		}).start();
	}

	private void broadcast(String font, int percent) {
		context.sendBroadcast(new Intent("action.download.percent").putExtra("font", font).putExtra("percent", percent));
	}
}
