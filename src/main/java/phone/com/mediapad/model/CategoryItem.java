package phone.com.mediapad.model;

import java.io.Serializable;

/** A menu entry: a list of articles under a name, loaded from url; key names it for the menu. */
public class CategoryItem implements Serializable {
	/**
	 * Neither constructor sets it, so it stays null until a caller assigns it.
	 */
	public String key;
	public final String name;
	public final String url;

	public CategoryItem(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getKey() {
		return key;
	}

	/** A list under a name from the reading plans' articles (ArticleListFragment list type 3). */
	public CategoryItem(String name) {
		// Every plan list uses this same address; only the name tells two of them apart.
		this(name, phone.com.mediapad.config.AppConfig.planArticlesUrl);
	}
}
