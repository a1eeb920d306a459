package alvotor.phone.com.belvilio.layoutengine.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * A div of the article: the blocks inside it, its background and text colours, and the font type
 * and style class of its class (e.g. "postil"), which LayoutEngine applies to the text inside.
 */
public class DivContent extends BaseContent {
    /**
     * Never null. It may hold other divs, so an article's blocks form a tree.
     */
    private final List<BaseContent> divContentList = new ArrayList<BaseContent>();
    /**
     * Null until set.
     */
    private String backgroundColor;
    private String fontColor;
    /**
     * Null when the div's class sets no font type.
     */
    private FontContent.FontType fontType;
    private String styleClass;

    public List<BaseContent> getDivContentList() { return divContentList; }
    public void addToDivContent(BaseContent content) { divContentList.add(content); }
    public String getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
    public void setFontColor(String fontColor) { this.fontColor = fontColor; }
    public FontContent.FontType getFontType() { return fontType; }
    public void setFontType(FontContent.FontType fontType) { this.fontType = fontType; }
    public void setStyleClass(String styleClass) { this.styleClass = styleClass; }
}
