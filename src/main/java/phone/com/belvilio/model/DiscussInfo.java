package phone.com.mediapad.model;

import java.io.Serializable;

/** An article entry of a list. */
public class DiscussInfo implements Serializable {
	public String id;
	public String url;
	public String title;
	public String summary;
	public String thumbnail;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSummary() {
		return summary;
	}

	public String getThumbnail() {
		return thumbnail;
	}
}
