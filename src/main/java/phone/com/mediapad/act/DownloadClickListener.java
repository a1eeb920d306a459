/*
 * Saves the picture shown in WeiboTouchAct's pager to the public Pictures folder, off the main
 * thread. A click disables the button and starts a thread. ImageLoader.download either returns a
 * path or later calls loadedFile. Each of these leads to save, which copies the file and
 * broadcasts the result.
 */
package phone.com.mediapad.act;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.belvilio.mmutils.ImageLoader;
import com.belvilio.mmutils.FileNames;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * WeiboTouchAct's download button: saves the picture shown to the storage's pictures folder in the
 * background and tells the screen by "action.download.percent" ("url"; "percent" 100 and "path" when saved,
 * 0 when not).
 */
class DownloadClickListener implements View.OnClickListener {
	private final WeiboTouchAct act;

	DownloadClickListener(WeiboTouchAct act) {
		this.act = act;
	}

	@Override
	public void onClick(View v) {
		// Nothing can be saved before the picture list and the pager's adapter exist.
		if (act.picList == null || act.viewPager.getAdapter() == null) {
			return;
		}
		final String url = (String) act.picList.get(act.viewPager.getCurrentItem());
		v.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = new ImageLoader().download(url, new ImageLoader.FileLoadCallback() {
					@Override
					public void loadedFile(final String path) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								save(url, path);
							}
						}).start();
					}
				});
				// A non-null return is saved here. A later loadedFile call does its saving on a
				// thread of its own.
				if (path != null) {
					save(url, path);
				}
			}
		}).start();
	}

	private void save(String url, String path) {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// The target's name is "weibo_" followed by the name that FileNames derives from the URL.
		File target = new File(dir, "weibo_" + FileNames.getFileName(url));
		dir.mkdirs();
		// The intent starts with percent 0, so a null path or a failed copy still reports. A
		// successful copy sets 100 and adds the path.
		Intent done = new Intent("action.download.percent").putExtra("url", url).putExtra("percent", 0);
		if (path != null) {
			try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(target)) {
				in.transferTo(out);
				done.putExtra("percent", 100).putExtra("path", target.getPath());
			} catch (Exception e) {
				// not saved: percent stays 0
			}
		}
		act.sendBroadcast(done);
	}
}
