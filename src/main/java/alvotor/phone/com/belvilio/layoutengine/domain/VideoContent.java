package alvotor.phone.com.belvilio.layoutengine.domain;

/** A video: its size, its cover (poster) picture and the url that a tap plays. */
public class VideoContent extends BaseContent {
    /**
     * The size is 0 until set.
     */
    private int width;
    private int height;
    private String cover;
    /**
     * Null until set, like the cover.
     */
    private String url;

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
