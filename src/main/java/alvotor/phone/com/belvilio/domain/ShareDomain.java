/*
 * A plain holder for the four values a share needs. Each field starts null and has a getter and a
 * setter that do no checks.
 */
package alvotor.phone.com.belvilio.domain;

/** What is shared: a title, a text, a picture and the link it opens. */
public class ShareDomain {
    private String shareTitle;
    private String shareContent;
    private String imgUrl;
    /**
     * The page the share opens, unlike imgUrl, which is the picture shown with it.
     */
    private String targetUrl;

    public String getShareTitle() { return shareTitle; }
    public void setShareTitle(String shareTitle) { this.shareTitle = shareTitle; }
    public String getShareContent() { return shareContent; }
    public void setShareContent(String shareContent) { this.shareContent = shareContent; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getTargetUrl() { return targetUrl; }
    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
}
