package phone.com.mediapad.model;

import java.io.Serializable;
import java.util.ArrayList;

/** An article's pictures for the picture page: title, text, the pictures (the one at url, when given, first, under the id) and the article they belong to. */
public class PicData implements Serializable {
	private final String id;
	private final String title;
	private final String url;
	private final String content;
	private final ArrayList<PicItem> pics = new ArrayList<PicItem>();
	private DiscussInfo article;

	public PicData(String id, String title, String url, String content) {
		this.id = id;
		this.title = title;
		this.url = url;
		this.content = content;
		// With no url the list starts empty. Otherwise that url becomes the first picture, and its
		// thumbnail is the same address.
		if (url != null && !url.isEmpty()) {
			PicItem pic = new PicItem();
			pic.id = id;
			pic.title = title;
			pic.url = pic.thumbUrl = url;
			pics.add(pic);
		}
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	/**
	 * This is the live list, not a copy, so changes made to it show in this object.
	 */
	public ArrayList<PicItem> getPics() {
		return pics;
	}

	public DiscussInfo getArticle() {
		return article;
	}
}
