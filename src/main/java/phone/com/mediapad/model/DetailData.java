package phone.com.mediapad.model;

import java.util.ArrayList;

/** A detail page: its article, the text, and the comments below it. */
public class DetailData {
	public Article article;
	public String content;
	/**
	 * Starts empty and is never null, so a page without comments still iterates. DiscussParser
	 * only appends to it.
	 */
	public ArrayList<DiscussList.Comment> comments = new ArrayList<DiscussList.Comment>();
}
