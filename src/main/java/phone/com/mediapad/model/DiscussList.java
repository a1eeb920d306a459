package phone.com.mediapad.model;

import java.util.ArrayList;

/** A page of an article's comments: status 1 when the server gave them; count is the article's total. */
public class DiscussList {
	/** One comment: who wrote what, when. */
	public static class Comment {
		public String username;
		public String content;
		public String time;
	}

	/**
	 * An object not filled from a reply has status 0 and so reads as not given.
	 */
	public int status;
	/**
	 * Can exceed items.size(), since items holds only one page.
	 */
	public int count;
	public ArrayList<Comment> items = new ArrayList<Comment>();
}
