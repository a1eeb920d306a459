/*
 * Loads drawable resources off the UI thread and applies them as view backgrounds, using one
 * static thread pool and one static cache of soft references that all instances share. setBG looks
 * the key up in the cache and decodes the resource on a miss, then posts the background change and
 * callback through the instance's handler. clean recycles the cached bitmaps and empties the
 * cache, and both methods touch the map only under the class lock.
 */
package standard.com.mediapad.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.lang.ref.SoftReference;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BlackgroudSetter {

	/**
	 * Static and cached, so worker threads are reused across every instance and every setBG call.
	 */
	private static ExecutorService pool = Executors.newCachedThreadPool();
	Handler handler;
	Context context;
	private Callback callback;

	public BlackgroudSetter(Context context, Handler handler,
			Callback callback) {
		this.context = context;
		this.handler = handler;
		this.callback = callback;
		// The cache is static, so only the first instance creates it; later instances and clean
		// keep using the same map.
		if (null == drawableCache)
			drawableCache = new HashMap();

	}

	/**
	 * Entries whose soft reference the garbage collector has already cleared are skipped; the rest
	 * have their bitmap recycled before the map is emptied.
	 */
	public void clean() {
		synchronized (BlackgroudSetter.class) {
		if (null != drawableCache && !drawableCache.isEmpty()) {
			try {
				Iterator<Entry<String, SoftReference<Drawable>>> it = drawableCache
						.entrySet().iterator();

				while (it.hasNext()) {
					Entry<String, SoftReference<Drawable>> entry = it.next();

					SoftReference<Drawable> softRef = entry.getValue();
					BitmapDrawable obj = (BitmapDrawable) softRef.get();
					// the soft reference may already have been cleared
					if (obj == null)
						continue;
					obj.setCallback(null);
					obj.getBitmap().recycle();
				}
				drawableCache.clear();

			} catch (ConcurrentModificationException e) {
				e.printStackTrace();
			}
		}
		}
	}

	/**
	 * Maps each setBG key to a SoftReference to its Drawable, so the garbage collector can drop
	 * entries under memory pressure.
	 */
	static HashMap drawableCache;// 缓存

	/**
	 * Shared by every setBG decode: no density scaling, full size, and ARGB_8888 at 4 bytes per
	 * pixel, so a 1024x768 resource takes about 3 MB.
	 */
	public static BitmapFactory.Options bfOptions = null;

	static {
		bfOptions = new BitmapFactory.Options();
		bfOptions.inDither = false;
		bfOptions.inScaled = false;
		bfOptions.inSampleSize = 1;
		bfOptions.inPurgeable = true;
		bfOptions.inInputShareable = true;
		bfOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
	}

	public void setBG(final View view, final String key, final int res, final Callback callback) {

		// The pool field is static, so a replacement pool is used by all instances from then on.
		if (pool.isTerminated()) {
			pool = Executors.newCachedThreadPool();
		}
		pool.execute(new Runnable() {

			@Override
			public void run() {
				boolean dExistsFlag = false;

				SoftReference softRef;
				synchronized (BlackgroudSetter.class) {
					softRef = (SoftReference) drawableCache.get(key);
				}
				if (softRef != null) {
					final Drawable _drawable = (Drawable) (null != softRef ? softRef
							.get() : null);

					if (_drawable != null) {
						dExistsFlag = true;
						handler.post(new Runnable() {

							@Override
							public void run() {
								
								view.setBackgroundDrawable(_drawable);
								if (callback != null) {
									callback.method();
								}
							}
						});

					}
				}

				if (!dExistsFlag) {

					Bitmap bitmap = null;
					try {
						// On OutOfMemoryError the bitmap stays null and the task returns below
						// without touching the view or calling the callback.
						bitmap = BitmapFactory.decodeResource(
								context.getResources(), res, bfOptions);
					} catch (OutOfMemoryError e1) {
						Log.e("getSDCardImageBitmapByUrl", "OutOfMemoryError");
						System.gc();
						bitmap = null;
						System.runFinalization();
					}

					if (null == bitmap)
						return;

					if (bitmap.isRecycled()) {
						return;
					}

					final Drawable drawable = new BitmapDrawable(
							context.getResources(), bitmap);

					// Posted before the cache insert; two tasks for the same key that both miss
					// will both decode, and the later put replaces the earlier one.
					handler.post(new Runnable() {

						@Override
						public void run() {
							
							view.setBackgroundDrawable(drawable);
							if (callback != null) {
								callback.method();
							}
						}
					});
					synchronized (BlackgroudSetter.class) {
						drawableCache.put(key, new SoftReference(drawable));
					}

				}

			}
		});

	}

	public interface Callback {
		public void method();

	}
}
