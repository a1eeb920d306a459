package alvotor.phone.com.belvilio.model;

/**
 * An ad at one position (2 to 5 in the feed, 6 under an article). Type 1 opens a web page, type 3
 * an article. DetailType "all", "category" or "article" says under which articles position 6
 * shows, DetailDisplayId which category or article. Times are "yyyy-MM-dd HH:mm:ss".
 */
public class AdData {
    /**
     * 0 until set, like every int field here.
     */
    private int id;
    private int type;
    /**
     * 2 to 5 in the feed, 6 under an article; nothing here checks the range.
     */
    private int adPositionId;
    private String title;
    private String targetUrl;
    private String articleId;
    private String adapterMediaUrl;
    private String mediaUrl;
    private String url;
    private String path;
    private String shareTitle;
    private String shareDesc;
    /**
     * Same-format time strings compare in time order as text.
     */
    private String startTime;
    private String endTime;
    /**
     * Only position 6 reads this; together with DetailDisplayId it decides under which articles
     * the ad shows.
     */
    private String detailType;
    /**
     * Holds a category id or an article id, as DetailType says.
     */
    private String detailDisplayId;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getAdPositionId() { return adPositionId; }
    public void setAdPositionId(int adPositionId) { this.adPositionId = adPositionId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTargetUrl() { return targetUrl; }
    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
    public String getArticleId() { return articleId; }
    public void setArticleId(String articleId) { this.articleId = articleId; }
    /** The picture made for the screen size nearest to this device's. */
    public String getAdapterMediaUrl() { return adapterMediaUrl; }
    public void setAdapterMediaUrl(String adapterMediaUrl) { this.adapterMediaUrl = adapterMediaUrl; }
    public String getMediaUrl() { return mediaUrl; }
    public void setMediaUrl(String mediaUrl) { this.mediaUrl = mediaUrl; }
    /** The share link. */
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /** The share picture. */
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getShareTitle() { return shareTitle; }
    public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
    public String getShareDesc() { return shareDesc; }
    public void setShareDesc(String shareDesc) { this.shareDesc = shareDesc; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getDetailType() { return detailType; }
    public void setDetailType(String detailType) { this.detailType = detailType; }
    public String getDetailDisplayId() { return detailDisplayId; }
    public void setDetailDisplayId(String detailDisplayId) { this.detailDisplayId = detailDisplayId; }
}
