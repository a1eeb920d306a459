/*
 * Loads bitmaps from local paths through ToolUtils.getLocalBitmap and caches them by url as soft
 * references in a ConcurrentHashMap. load returns a cached bitmap at once, or returns null and
 * decodes on the thread pool, handing the result to the callback through a Handler. The free
 * variants drop cache entries, and shutdown stops the pool.
 */
package standard.com.mediapad.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.SoftReference;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LocalImageLoader {
	ConcurrentHashMap imageCache = new ConcurrentHashMap();
	/**
	 * new Handler() binds to the Looper of the constructing thread, so the loader must be created
	 * on a thread with a Looper; the rejected-task retries run there.
	 */
	Handler handler = new Handler();
	/**
	 * Two core threads, five at most, idle extras end after 3 seconds. Five running plus ten
	 * queued means a sixteenth pending task is rejected and retried.
	 */
	ThreadPoolExecutor pool = new ThreadPoolExecutor(2, 5, 3, TimeUnit.SECONDS,
			new ArrayBlockingQueue(10),
			new RejectedExecutionHandler() {
				@Override
				public void rejectedExecution(final Runnable runnable,
						final ThreadPoolExecutor executor) {
					// 被拒绝的任务通过Handler稍后重新提交
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!executor.isShutdown()) {
								executor.execute(runnable);
							}
						}
					}, 500); // 延迟500毫秒执行
				}
			});

	// 图片使用维护接口
	public interface MyImageCallback {
		public void imageLoaded(Bitmap bm, String url, View view);
	}

	/**
	 * Clears each soft reference, then empties the map, holding both this instance's monitor and
	 * the class monitor.
	 */
	public synchronized void free() {
		synchronized (LocalImageLoader.class) {
			if (imageCache.size() > 0) {

				Iterator it = imageCache.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, SoftReference<Bitmap>> pairs = (Map.Entry<String, SoftReference<Bitmap>>) it
							.next();
					final SoftReference<Bitmap> currSrBmp = pairs.getValue();
					Bitmap currentBitmap = currSrBmp.get();
					currSrBmp.clear();
					if (currentBitmap != null && !currentBitmap.isRecycled()) {
						currentBitmap = null;
					}
				}
				imageCache.clear();
			}
		}
	}

	public synchronized void free(String url) {
		synchronized (LocalImageLoader.class) {
			if (imageCache.size() > 0) {
				Iterator it = imageCache.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, SoftReference<Bitmap>> pairs = (Map.Entry<String, SoftReference<Bitmap>>) it
							.next();
					final String ckey = pairs.getKey();
					// url must be non-null, since it is the receiver of equals.
					if (ckey != null && url.equals(ckey)) {
						final SoftReference<Bitmap> currSrBmp = pairs
								.getValue();
						Bitmap currentBitmap = currSrBmp.get();
						currSrBmp.clear();
						if (currentBitmap != null && !currentBitmap.isRecycled()) {
							currentBitmap = null;
						}
						break;
					}
				}
				imageCache.clear();
			}
		}
	}

	/**
	 * Keeps entries whose key starts with any given id. A null id is replaced by " ", so it keeps
	 * only keys beginning with a space. With ids "12" and the rest null, "12_a.jpg" is kept and
	 * "34_b.jpg" has its reference cleared. Cleared entries stay in the map with empty references.
	 */
	public synchronized void free(String current_id, String previous_id,
			String previous2_id, String next_id, String next2_id) {
		if (imageCache.size() > 0) {
			try {
				Iterator it = imageCache.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry<String, SoftReference<Bitmap>> pairs = (Map.Entry<String, SoftReference<Bitmap>>) it
							.next();
					final String ckey = pairs.getKey();
					if (ckey != null
							&& !ckey.startsWith(current_id == null ? " "
									: current_id)
							&& !ckey.startsWith(previous_id == null ? " "
									: previous_id)
							&& !ckey.startsWith(previous2_id == null ? " "
									: previous2_id)
							&& !ckey.startsWith(next_id == null ? " " : next_id)
							&& !ckey.startsWith(next2_id == null ? " " : next2_id)) {
						final SoftReference<Bitmap> currSrBmp = pairs
								.getValue();
						Bitmap currentBitmap = currSrBmp.get();
						currSrBmp.clear();
						if (currentBitmap != null && !currentBitmap.isRecycled()) {
							currentBitmap = null;
						}
					}
				}
			} catch (ConcurrentModificationException e) {
				e.printStackTrace();
			}
		}
	}

	// 线程加载图片
	public synchronized Bitmap load(final String url, final Context context,
			final View view, final int size, final MyImageCallback callback) {
		// 如果缓存过就会从缓存中取出图像
		if (imageCache.containsKey(url)) {
			// A hit needs both the key and a live referent. A key whose reference was cleared, for
			// instance by the five-id free, falls through to a reload.
			SoftReference<Bitmap> softReference = (SoftReference<Bitmap>) imageCache
					.get(url);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		// 缓存中没有图像，则从本地加载图像
		final Handler handler = new Handler() {
			// This Handler is created on the thread that calls load, so imageLoaded runs on that
			// thread's Looper, and load must be called from a thread that has one.
			@Override
			public void handleMessage(Message message) {
				callback.imageLoaded((Bitmap) message.obj, url, view);
			}
		};
		
		pool.execute(new Runnable() {
			@Override
			public void run() {
				// If decoding gives null, an empty reference is cached and the callback gets null;
				// the next load for that url reloads it because get() returns null.
				Bitmap downBitmap = ToolUtils.getLocalBitmap(url, size);	
				// 加载的图像放入缓存
				imageCache.put(url, new SoftReference<Bitmap>(downBitmap));
				Message message = handler.obtainMessage(0, downBitmap);
				// 执行消息，返回url，图像和显示该图像的视图到imageLoaded()
				handler.sendMessage(message);
			}
		});
		
		// Null means the result will arrive through the callback; after shutdown, rejected tasks
		// are dropped and that callback never fires.
		return null;
	}
	
	public synchronized Bitmap load(final List list, final int position, final String url, final Context context,
			final View view, final int size, final MyImageCallback callback) {
		// 如果缓存过就会从缓存中取出图像
		if (imageCache.containsKey(url)) {
			SoftReference<Bitmap> softReference = (SoftReference<Bitmap>) imageCache
					.get(url);
			Bitmap bitmap = softReference.get();
			if (bitmap != null) {
				return bitmap;
			}
		}
		// 缓存中没有图像，则从本地加载图像
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				callback.imageLoaded((Bitmap) message.obj, url, view);
			}
		};
		
		// With submit, an exception thrown inside run is held in the ignored Future instead of
		// reaching the worker thread.
		pool.submit(new Runnable() {
			@Override
			public void run() {
				Bitmap downBitmap = ToolUtils.getLocalBitmap(url, size);	
				// Workers finishing together store their result and send their message one at a
				// time under the pool's monitor.
				synchronized (pool) {
					// 加载的图像放入缓存
					imageCache.put(url, new SoftReference<Bitmap>(downBitmap));
						Message message = handler.obtainMessage(0, downBitmap);
						// 执行消息，返回url，图像和显示该图像的视图到imageLoaded()
						handler.sendMessage(message);
				}
			}
		});
		
		return null;
	}

	public synchronized Bitmap load(final List list, final int position, final String url, final Context context,
			final View view, final MyImageCallback callback) {
		// Passes 1 as the size argument to the full overload.
		return load(list, position, url, context, view, 1, callback);
	}
	
	// 停止所有的多线程
	public synchronized void shutdown() {
		if (pool != null) {
			// Interrupts running tasks and discards queued ones; retries still pending on the
			// handler see isShutdown and are dropped.
			pool.shutdownNow();
		}
	}
}
