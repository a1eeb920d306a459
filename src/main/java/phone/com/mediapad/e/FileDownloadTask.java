package phone.com.mediapad.e;

import com.belvilio.mmutils.FileNames;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import phone.com.mediapad.config.AppConfig;
import phone.com.mediapad.model.CellItem;
import phone.com.mediapad.service.OfflineService;

/**
 * Saves one file of the offline content (cell.url) into AppConfig.downloadDir under FileNames' name, on the
 * request's executor; a file already there counts as saved, so a paused download resumes where it stopped.
 */
public class FileDownloadTask implements Runnable {
	public final CellItem cell;
	private final ExecutorService executor;
	private DownloadListener listener;
	private Future<?> future;
	private volatile boolean cancelled;

	/** pageSize is the list's paging; a single file does not need it. */
	public FileDownloadTask(CellItem cell, ExecutorService executor, OfflineService service, int pageSize) {
		this.cell = cell;
		this.executor = executor;
	}

	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void start() {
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
		// A task cancelled before it runs saves nothing and reports nothing.
		if (cancelled) {
			return;
		}
		File target = new File(AppConfig.downloadDir, FileNames.getFileName(cell.url));
		target.getParentFile().mkdirs();
		boolean saved = target.exists();
		if (!saved) {
			// The copy goes to a .part file and is moved into place only when complete, so an
			// existing target is always a whole file.
			File part = new File(target.getPath() + ".part");
			try (java.io.InputStream in = new java.net.URL(cell.url).openStream()) {
				java.nio.file.Files.copy(in, part.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				java.nio.file.Files.move(part.toPath(), target.toPath());
				saved = true;
			} catch (java.io.IOException e) {
				part.delete();
				// No partial file stays after a failure, so the next run downloads it again.
				target.delete();
			}
		}
		// A cancelled task does not report, even when the file was saved.
		if (!cancelled && listener != null) {
			listener.onFileFinished(this, saved);
		}
	}
}
