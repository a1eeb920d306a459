package standard.com.mediapad.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/** A collection of kept stories: its title, its cover picture (a file, or none) and its articles. */
public class Omnibus implements Serializable {
	/**
	 * The collection's id, kept as given; nothing here makes it unique.
	 */
	long id;
	String title;
	String coverPath;
	ArrayList articles;

	public Omnibus(long id, String title, String coverPath, ArrayList articles) {
		this.id = id;
		this.title = title;
		this.coverPath = coverPath;
		this.articles = articles;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public ArrayList getArticles() {
		return articles;
	}

	/** The picture of that file, cut down to about 400 pixels; null when there is none. */
	public static Bitmap loadCover(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The first pass only reads the size. A picture 1600 by 1200 gets 1600/400 = 4 and is read
		// at 400 by 300. Anything under 800 pixels gets 1 and is read whole. When the size cannot
		// be read, the width is -1 and the division gives 0, which is raised to 1.
		options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 400);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
