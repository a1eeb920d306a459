package alvotor.phone.com.belvilio.domain;

/** An article in an issue's list, under its group title; Status 0 locked for readers who have not subscribed. */
public class PersonListDomain {
    private String title;
    private String intro;
    private String groupTitle;
    /**
     * The id of the article a tap on this row opens.
     */
    private String articleId;
    /**
     * Left unset, status is 0, so a new row counts as locked.
     */
    private int status;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
    public String getGroupTitle() { return groupTitle; }
    public void setGroupTitle(String groupTitle) { this.groupTitle = groupTitle; }
    public String getArticleId() { return articleId; }
    public void setArticleId(String articleId) { this.articleId = articleId; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
