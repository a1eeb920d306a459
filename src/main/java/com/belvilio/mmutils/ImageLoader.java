package com.belvilio.mmutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pictures and files from URLs (http/https) or local paths, loaded on background threads. A
 * download is kept in SyncLocks.cacheDir under FileNames.getFileName(url); decoded pictures stay
 * in memory until the memory cache needs their room. What was already at hand is returned at
 * once; otherwise the call returns null and the callback gets the result (null when it failed) on
 * the main thread.
 */
public class ImageLoader {
	public interface ResourceLoadCallback {
		void loadedResource(Bitmap resource);
	}

	public interface FileLoadCallback {
		void loadedFile(String path);
	}

	/**
	 * The size is in bytes: an eighth of the heap limit, so a 64 MB heap gives 8 MB. The min keeps
	 * the value in int range.
	 */
	private static final LruCache<String, Bitmap> memoryCache =
			new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					// Counted in bytes, the same unit as the cache size.
					return value.getByteCount();
				}
			};
	/**
	 * At most three loads run at once; later ones wait in the queue.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/** The picture at url or path; params are not needed and may be left out. */
	public Bitmap loadBitmap(final String url, final ResourceLoadCallback callback, Object... params) {
		Bitmap cached = memoryCache.get(url);
		// A recycled bitmap cannot be drawn, so it is loaded again.
		if (cached != null && !cached.isRecycled()) {
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					String path = localPath(url);
					if (path != null) {
						bitmap = BitmapFactory.decodeFile(path);
					}
				} catch (OutOfMemoryError e) {
					Logger.logError("no memory for " + url, e);
				}
				// Failed loads are not cached, so the next call tries again.
				if (bitmap != null) {
					memoryCache.put(url, bitmap);
				}
				final Bitmap result = bitmap;
				onMainThread(new Runnable() {
					@Override
					public void run() {
						callback.loadedResource(result);
					}
				});
			}
		});
		return null;
	}

	/** The same for a caller that has a context at hand. */
	public Bitmap loadBitmap(String url, Context context, ResourceLoadCallback callback) {
		return loadBitmap(url, callback);
	}

	/** The local path of the file at url (a local path is itself), downloading it first if needed. */
	public String download(final String url, final FileLoadCallback callback) {
		final File file = cacheFile(url);
		// Local paths and files already downloaded come back at once, and the callback is then not
		// called.
		if (file == null || file.exists()) {
			return file == null ? url : file.getPath();
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// path is null when the download failed.
				final String path = localPath(url);
				onMainThread(new Runnable() {
					@Override
					public void run() {
						callback.loadedFile(path);
					}
				});
			}
		});
		return null;
	}

	/**
	 * Shows a tall picture in the image views one under the other: each gets the band of the
	 * picture that fits its laid-out shape, scaled to width pixels wide; the last gets the rest.
	 * The bands are cut in the background and set through handler.
	 */
	public void loadTiles(final Bitmap bitmap, final int width, final List<ImageView> views, final Handler handler) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int top = 0;
				// Stops when the picture is used up; any views left get nothing.
				for (int i = 0; i < views.size() && top < bitmap.getHeight(); i++) {
					final ImageView view = views.get(i);
					ViewGroup.LayoutParams params = view.getLayoutParams();
					// A fixed layout size comes first; otherwise the laid-out size is used, which
					// is 0 before layout.
					int viewWidth = params.width > 0 ? params.width : view.getWidth();
					int viewHeight = params.height > 0 ? params.height : view.getHeight();
					int rows = bitmap.getHeight() - top;
					// The band keeps the view's shape: a 300x200 view over a 600-wide picture
					// takes 400 rows. The last view, or a view with no size yet, takes all
					// remaining rows.
					if (i < views.size() - 1 && viewWidth > 0 && viewHeight > 0) {
						rows = Math.min(rows, Math.round((float) viewHeight * bitmap.getWidth() / viewWidth));
					}
					try {
						Bitmap band = Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), rows);
						// The height is scaled by the same factor as the width: 400 rows at 600
						// wide, scaled to width 300, gives 200. The height is at least 1.
						final Bitmap tile = Bitmap.createScaledBitmap(band, width, Math.max(1, rows * width / bitmap.getWidth()), true);
						handler.post(new Runnable() {
							@Override
							public void run() {
								view.setImageBitmap(tile);
							}
						});
					} catch (OutOfMemoryError e) {
						Logger.logError("no memory for a tile", e);
						// Running out of memory stops the rest, and later views stay empty.
						return;
					}
					// Moves past the rows just used, so the next view starts below them.
					top += rows;
				}
			}
		});
	}

	/** Where a download of url is kept; null for a local path. */
	private static File cacheFile(String url) {
		// Only http and https are downloaded; any other string counts as a local path.
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			return null;
		}
		SyncLocks.prepare();
		return new File(SyncLocks.cacheDir, FileNames.getFileName(url));
	}

	/** Blocking: the local file of url, or null when the download failed. */
	private static String localPath(String url) {
		File file = cacheFile(url);
		if (file == null) {
			return url.startsWith("file://") ? url.substring("file://".length()) : url;
		}
		if (file.exists() || UrlUtils.save(url, file)) {
			return file.getPath();
		}
		return null;
	}

	private static void onMainThread(Runnable task) {
		// The task is posted to the main looper, so callers may be on any thread.
		new Handler(Looper.getMainLooper()).post(task);
	}
}
