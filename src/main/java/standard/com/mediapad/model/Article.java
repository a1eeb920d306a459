package standard.com.mediapad.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A story kept in the favourites: its pages are the omnibus rows of one article (the udid of the
 * story's first page, its "path" for the reader's key_articles / key_article).
 */
public class Article implements Serializable {
	/**
	 * The udid of the story's first page, the key the reader opens the story by.
	 */
	String path;
	String title;
	String issue;
	String coverPath;
	String thumbPath;
	String orientation;
	ArrayList pages;

	/**
	 * pages is kept as given, not copied, so a later change to the caller's list shows here too.
	 */
	public Article(String path, String title, String issue, String coverPath, String thumbPath, String orientation, ArrayList pages) {
		this.path = path;
		this.title = title;
		this.issue = issue;
		this.coverPath = coverPath;
		this.thumbPath = thumbPath;
		this.orientation = orientation;
		this.pages = pages;
	}

	public String getPath() {
		return path;
	}

	/**
	 * title is the story's own title; getIssue gives the issue's title.
	 */
	public String getTitle() {
		return title;
	}

	/** The title of the issue the story comes from. */
	public String getIssue() {
		return issue;
	}

	/** The first page's landscape thumbnail. */
	public String getCoverPath() {
		return coverPath;
	}

	/** The first page's portrait thumbnail. */
	public String getThumbPath() {
		return thumbPath;
	}

	/** The reader_orientation of the story's issue. */
	public String getOrientation() {
		return orientation;
	}

	/** The udids of the story's pages. */
	public ArrayList getPages() {
		return pages;
	}
}
