package phone.com.mediapad.model;

import java.io.Serializable;

/** One picture of an article: its id, full and thumbnail addresses, and caption. */
public class PicItem implements Serializable {
	/**
	 * For the picture built in PicData's constructor, id and title repeat the PicData's own.
	 */
	public String id;
	public String url;
	public String thumbUrl;
	public String title;
}
