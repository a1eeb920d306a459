package phone.com.mediapad.model;

import java.io.Serializable;

/** A file to keep for offline reading: the article (id) it belongs to, its address and title. */
public class CellItem implements Serializable {
	/**
	 * Serializable so these can be handed on as an Intent extra.
	 */
	public String id;
	public String url;
	public String title;
}
