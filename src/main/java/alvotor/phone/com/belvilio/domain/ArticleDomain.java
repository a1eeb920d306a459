/*
 * A serializable bean for one row of the feed or of an issue. It carries the display text, picture
 * size, share fields, and the row type with its ad id. Because it is Serializable it can be put in
 * a Bundle, and its two lists start empty so callers can loop over them without a null check.
 */
package alvotor.phone.com.belvilio.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import alvotor.phone.com.belvilio.model.ArticleMedia;

/**
 * An article of the feed or of an issue, or an ad row of the feed. Type: 0 plain, 1 choice feed
 * article, 2 web ad, 3 ad shown as an article (ChoiceAdapter's row types).
 */
public class ArticleDomain implements Serializable {
    /** Never null: rows read back from the cache have no media. */
    public List<ArticleMedia> medias = new ArrayList<ArticleMedia>();
    /**
     * A public list like medias: it starts empty, but a caller may assign another list to it.
     */
    public List<Tag> tags = new ArrayList<Tag>();

    private String id;
    private String title;
    private String intro;
    private String time;
    private String author;
    private String imgUrl;
    /**
     * The width and height stay text, exactly as given. A caller that scales the picture must
     * parse them first and must allow for null when they were never set.
     */
    private String imgWidth;
    private String imgHeight;
    private String periodId;
    private String categoryId;
    private String categoryName;
    private String fulltext;
    private String targetUrl;
    private String shareUrl;
    private String sharePath;
    private String shareTitle;
    private String shareDesc;
    /**
     * An int field, so a row whose type was never set reads as 0, the plain article.
     */
    private int type;
    /**
     * Reads 0 when it was never set.
     */
    private int adId;

    /** A keyword of an article, shown under its text. */
    public static class Tag implements Serializable {
        /**
         * There is no setter, so a tag's name is fixed when the tag is built. Tag has to be
         * Serializable for the tags list to serialize along with its article.
         */
        private String name;

        public Tag(String name) { this.name = name; }
        public String getName() { return name; }
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getImgWidth() { return imgWidth; }
    public void setImgWidth(String imgWidth) { this.imgWidth = imgWidth; }
    public String getImgHeight() { return imgHeight; }
    public void setImgHeight(String imgHeight) { this.imgHeight = imgHeight; }
    public String getPeriodId() { return periodId; }
    public void setPeriodId(String periodId) { this.periodId = periodId; }
    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public String getFulltext() { return fulltext; }
    public void setFulltext(String fulltext) { this.fulltext = fulltext; }
    public String getTargetUrl() { return targetUrl; }
    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
    public String getShareUrl() { return shareUrl; }
    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
    public String getSharePath() { return sharePath; }
    public void setSharePath(String sharePath) { this.sharePath = sharePath; }
    public String getShareTitle() { return shareTitle; }
    public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
    public String getShareDesc() { return shareDesc; }
    public void setShareDesc(String shareDesc) { this.shareDesc = shareDesc; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getAdId() { return adId; }
    public void setAdId(int adId) { this.adId = adId; }
}
