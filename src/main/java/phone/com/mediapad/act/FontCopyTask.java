/*
 * Copies each font in assets/fonts into the fonts folder under filesDir. A font that is already
 * there is skipped, so each one is copied only while it is missing.
 */
package phone.com.mediapad.act;

import com.belvilio.mmutils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies the reading fonts that come with the app (assets/fonts) into the app's fonts folder, once. */
class FontCopyTask implements Runnable {
	private final LogoActivity activity;

	FontCopyTask(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		File dir = new File(activity.getFilesDir(), "fonts");
		try {
			String[] fonts = activity.getAssets().list("fonts");
			for (String name : fonts == null ? new String[0] : fonts) {
				File target = new File(dir, name);
				// If the target exists, the font was copied before, so it is not copied again.
				if (target.exists()) {
					continue;
				}
				dir.mkdirs();
				// The copy is written to a ".part" file and renamed at the end. This way a
				// half-written copy never has the font's name, and the exists check does not treat
				// it as done.
				File part = new File(dir, name + ".part");
				InputStream in = activity.getAssets().open("fonts/" + name);
				OutputStream out = new FileOutputStream(part);
				try {
					byte[] buffer = new byte[8192];
					// read returns -1 at end of stream. The loop stops on any count that is not
					// above 0.
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
					out.close();
				}
				part.renameTo(target);
			}
		} catch (IOException e) {
			Logger.logError("copying the fonts", e);
		}
	}
}
