package alvotor.phone.com.belvilio.layoutengine.domain;

/** A picture: its url and source size, and the link it opens when it sits in an a tag. */
public class PictureContent extends BaseContent {
    /**
     * The size is 0 until set.
     */
    private int width;
    private int height;
    private String imgUrl;
    /**
     * Null for a picture outside an a tag.
     */
    private String aUrl;

    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getaUrl() { return aUrl; }
    public void setaUrl(String aUrl) { this.aUrl = aUrl; }
}
