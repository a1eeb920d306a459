package phone.com.mediapad.act;

import com.belvilio.mmutils.SyncLocks;

import java.io.File;

/** Deletes the downloads in the cache folder that have not been written for a week. */
class CacheCleanTask implements Runnable {
	/**
	 * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
	 */
	static final long MAX_AGE_MS = 7L * 24 * 60 * 60 * 1000;

	private final LogoActivity activity;

	CacheCleanTask(LogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		File[] files = new File(SyncLocks.cacheDir).listFiles();
		long oldest = System.currentTimeMillis() - MAX_AGE_MS;
		// Held so the deletions do not overlap work done under DB_LOCK.
		synchronized (SyncLocks.DB_LOCK) {
			// listFiles gives null when the folder is missing or unreadable; nothing is deleted
			// then.
			for (File file : files == null ? new File[0] : files) {
				// Subfolders are kept.
				if (file.isFile() && file.lastModified() < oldest) {
					file.delete();
				}
			}
		}
	}
}
