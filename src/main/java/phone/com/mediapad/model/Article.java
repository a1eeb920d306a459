package phone.com.mediapad.model;

import java.io.Serializable;

/** An article handed to the detail page (PriorDetailAct), which loads its url. */
public class Article implements Serializable {
	/**
	 * Serializable so it can be passed to the detail page as an Intent extra.
	 */
	public String id;
	public String title;
	public String url;
}
