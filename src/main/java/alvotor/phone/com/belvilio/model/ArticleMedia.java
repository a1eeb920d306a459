package alvotor.phone.com.belvilio.model;

import java.io.Serializable;

/** A picture or video of an article: its id in the article's "<!--MEDIA#id-->" tags, its path on the media host and its size. */
public class ArticleMedia implements Serializable {
    private String id;
    private String path;
    /**
     * Width and height stay as the server's text; DataUtils leaves either null when the reply
     * lacks it.
     */
    private String width;
    private String height;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getWidth() { return width; }
    public void setWidth(String width) { this.width = width; }
    public String getHeight() { return height; }
    public void setHeight(String height) { this.height = height; }
}
