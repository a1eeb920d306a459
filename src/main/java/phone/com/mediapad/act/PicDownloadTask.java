/*
 * Saves the picture at PicSingleAct's currentPos. The path that ImageLoader.download returns, and
 * the one its callback receives, each go to save. save copies that file into the public Pictures
 * folder as pic_<id>.png, then posts a toast with the saved path or a failure message to the act's
 * handler.
 */
package phone.com.mediapad.act;

import android.os.Environment;

import com.belvilio.mmutils.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import phone.com.mediapad.model.PicItem;
import phone.com.mediapad.view.MessageToast;

/** Saves the picture on show to the storage's pictures folder, and says where (or that it failed). */
final class PicDownloadTask implements Runnable {
	private final PicSingleAct act;

	PicDownloadTask(PicSingleAct act) {
		this.act = act;
	}

	@Override
	public void run() {
		// An out-of-range position, e.g. -1 or pics.size(), does nothing.
		if (act.currentPos < 0 || act.currentPos >= act.pics.size()) {
			return;
		}
		final PicItem pic = act.pics.get(act.currentPos);
		String path = new ImageLoader().download(pic.url, new ImageLoader.FileLoadCallback() {
			@Override
			public void loadedFile(String path) {
				save(pic, path);
			}
		});
		if (path != null) {
			save(pic, path);
		}
	}

	private void save(PicItem pic, String path) {
		String saved = null;
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		File target = new File(dir, "pic_" + pic.id + ".png");
		// Creates a missing Pictures folder before the output stream opens; if the folder exists,
		// this does nothing.
		dir.mkdirs();
		try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(target)) {
			// try-with-resources closes both streams even when the copy throws.
			in.transferTo(out);
			saved = target.getPath();
		} catch (Exception e) {
			// Any failure, from an unreadable source to an unwritable target, ends in the failure
			// message.
			saved = null;
		}
		final String message = saved == null ? "图片保存失败" : "图片已保存到 " + saved;
		// Posted so the toast shows on the handler's thread, not the thread save runs on.
		act.handler.post(new Runnable() {
			@Override
			public void run() {
				MessageToast toast = new MessageToast(act, 2);
				toast.setText(message);
				toast.show();
			}
		});
	}
}
