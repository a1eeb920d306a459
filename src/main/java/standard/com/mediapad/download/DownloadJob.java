package standard.com.mediapad.download;

import android.content.Context;

import com.belvilio.effect.bean.Content;
import com.belvilio.effect.bean.Magazine;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import standard.com.mediapad.utils.MyLog;
import standard.com.mediapad.utils.ZipUtils;

/**
 * Fetches one page's zip of an issue on the executor, unzips it into the folder
 * and tells the listener: status 1 (done, progress 100, thumbnail path and page layouts set) or 0 (failed).
 */
public class DownloadJob implements Runnable {
	final Content content;
	final int scale;
	final ExecutorService executor;
	final Context context;
	final Magazine magazine;
	DownloadListener listener;
	volatile boolean cancelled;
	Future<?> future;

	public DownloadJob(Content content, int scale, ExecutorService executor, Context context, Magazine magazine) {
		this.content = content;
		this.scale = scale;
		this.executor = executor;
		this.context = context;
		this.magazine = magazine;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void start() {
		content.status = 2;
		future = executor.submit(this);
	}

	public void cancel() {
		cancelled = true;
		if (future != null) {
			future.cancel(true);
		}
	}

	@Override
	public void run() {
		File dir = new File(context.getFilesDir(), "magazines/" + magazine.udid);
		File zip = new File(dir, content.getUdid() + ".zip");
		try {
			dir.mkdirs();
			InputStream in = new URL(content.getZipUrl()).openStream();
			OutputStream out = new FileOutputStream(zip);
			byte[] buffer = new byte[8192];
			for (int n; !cancelled && (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			if (cancelled) {
				return;
			}
			ZipUtils.unZip(zip.getPath(), dir.getPath());
			String folder = content.getZipUrl().replaceFirst(".*/", "").replaceFirst("\\.zip$", "");
			content.setThumbPath(new File(dir, folder + "/thumb.png").getPath());
			content.setThumbPathPort(content.getThumbPath());
			content.setJson(layout(new File(dir, folder + "/viewStruct_landScape.json")));
			content.setJsonPort(layout(new File(dir, folder + "/viewStruct_portrait.json")));
			content.progress = 100;
			content.status = 1;
		} catch (Exception e) {
			MyLog.e("download " + content.getZipUrl() + ": " + e);
			content.status = 0;
		} finally {
			zip.delete();
		}
		if (!cancelled && listener != null) {
			listener.onDownloadChanged(content);
		}
	}

	/** The page layout of the engine in that file of the page's folder (GBK); "" when the page has none. */
	private static String layout(File file) {
		return file.isFile() ? standard.com.mediapad.utils.FileUtils.getJsonString2(file.getPath()) : "";
	}
}
