/*
 * Plays a GIF from the app's cache directory inside an ImageView, with a still bitmap shown before
 * it plays or in its place. setGifUrl downloads the file; once a path is known, loadGif decodes it
 * and starts playback, and the still image is cleared. onDraw draws the current frame and
 * invalidates to loop, then lets ImageView draw its own image on top.
 */
package phone.com.mediapad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.belvilio.mmutils.FileNames;
import com.belvilio.mmutils.SyncLocks;
import java.io.File;

public class MyGifView extends ImageView {
	private Movie movie;
	private long startTime;
	private boolean playing = false;
	private Bitmap fallbackBitmap;

	public MyGifView(Context context) {
		super(context);
	}

	public MyGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public final void setFallbackBitmap(final Bitmap bitmap){
		this.fallbackBitmap=bitmap;
	}

	public final void loadGif(final String gifName) {
		try {
			String name  = FileNames.getFileName(gifName);
			movie = Movie.decodeFile(SyncLocks.cacheDir+File.separator+name);
			// Movie.decodeFile returns null rather than throwing when the file cannot be read, so
			// playing can be true while movie is null.
			playing = true;
			invalidate();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(playing){
			long uptimeMillis = SystemClock.uptimeMillis();
			// startTime is kept across loadGif calls, so a later GIF starts at the elapsed time
			// modulo its own duration.
			if (startTime == 0) {
				startTime = uptimeMillis;
			}
			if (movie != null) {
				int duration = movie.duration();
				if(duration>0){
					// Example: 2000 ms elapsed with an 800 ms GIF gives the frame at 400 ms.
					int currentTime = (int) ((uptimeMillis - startTime) % duration);
					movie.setTime(currentTime);
					movie.draw(canvas, 0, 0);
					invalidate();
				}else if(fallbackBitmap!=null){
					setImageBitmap(fallbackBitmap);
				}
			}
		}
		super.onDraw(canvas);
	}

	/** Shows bitmap (the GIF's first frame) until the GIF plays, and when it cannot. */
	public final void setBitmap(Bitmap bitmap) {
		setFallbackBitmap(bitmap);
		setImageBitmap(bitmap);
	}

	/** Fetches the GIF at url into the image cache (loadGif reads it there) and plays it over the bitmap. */
	public final void setGifUrl(final String url) {
		com.belvilio.mmutils.ImageLoader.FileLoadCallback play = new com.belvilio.mmutils.ImageLoader.FileLoadCallback() {
			@Override
			public void loadedFile(String path) {
				if (path != null) {
					loadGif(url);
					if (movie != null) {
						// super.onDraw runs after the movie frame, so a leftover still image would
						// cover it.
						setImageDrawable(null);
					}
				}
			}
		};
		String path = new com.belvilio.mmutils.ImageLoader().download(url, play);
		// When download returns a path at once, the callback is invoked directly with that path.
		if (path != null) {
			play.loadedFile(path);
		}
	}
}
