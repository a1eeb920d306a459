package phone.com.mediapad.model;

import java.io.Serializable;

/** An article entry of a list. */
public class DiscussInfo implements Serializable {
	/**
	 * Serializable so an entry can be passed between screens in an Intent.
	 */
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

	/** "ad" for an ad entry of a list. */
	public String type;
	/** Seconds since 1970 as text, or "". */
	public String timestamp;
	public String date;
	public String imageUrl;
	/** The article's HTML when the list brings it; else it is fetched. */
	public String content;
	public String shareUrl;
	/** 2 once read. */
	public int readStatus;
	public String adUrl;
	public String pdfUrl;

	/** The id the server knows the article by (its linkid). */
	public String getLinkId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getDate() {
		return date;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getContent() {
		return content;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getUrl() {
		return url;
	}

	/** The title and summary a share of the article uses. */
	public String shareTitle;
	/**
	 * Only set through the setters below, so both are null until then.
	 */
	public String shareSummary;

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareSummary(String shareSummary) {
		this.shareSummary = shareSummary;
	}
}
