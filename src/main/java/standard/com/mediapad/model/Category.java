package standard.com.mediapad.model;

/** A category of the shelf: its id (as the issues' "category" names it) and the name shown. */
public class Category {
	/**
	 * Matches the "category" value of the issues filed under this category.
	 */
	public String id;
	public String name;
}
