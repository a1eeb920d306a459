/*
 * A mutable holder for one text block of a parsed article, set field by field by the converter and
 * read by the layout code. FontType picks the kind of block. Size and paddings are relative, so a
 * size of 1.5 on a base size of 16 gives 24, and a padding of 0.5 em on that base gives 8.
 */
package alvotor.phone.com.belvilio.layoutengine.domain;

/**
 * A block of text and how it looks: its type (which picks the view in LayoutEngine), its size as a
 * ratio of the base size, its colours, alignment and CSS paddings (in ems). Content may hold b, i
 * and a markup when the type is BODY_WITH_STYLE.
 */
public class FontContent extends BaseContent {
    /**
     * Fifteen kinds of block. DivContent also holds one of these, for the text inside a div.
     */
    public enum FontType {
        BODY_TEXT, BOLD_TITLE, BOLD_BODY_TEXT, IMAGE_DESC_TEXT, INTRODUCTION_TEXT, EDITORNOTE, FOREWORD, QUOTE,
        DIRECTION, POSTIL, INTERVIEWER, QUESTION, ANSWER, BG_INFORMATION, BODY_WITH_STYLE
    }

    /**
     * Only plain or italic. Boldness is carried by FontType values such as BOLD_TITLE and
     * BOLD_BODY_TEXT.
     */
    public enum FontStyle {
        NONE, ITALIC
    }

    private FontType fontType;
    /**
     * A ratio, not pixels. It reads 0 when never set, so a caller multiplying by it gets 0.
     */
    private float size;
    /**
     * Colour and alignment strings are kept as the CSS gave them; nothing here parses them.
     */
    private String color;
    private String textAlign;
    private String backgroundColor;
    private String content;
    private String fontFamily;
    /**
     * Null until set, which is not the same as NONE.
     */
    private FontStyle fontStyle;
    /**
     * Each padding is in ems and reads 0 when never set.
     */
    private float paddingTop, paddingRight, paddingBottom, paddingLeft;
    private float lineHeight;

    public FontType getFontType() { return fontType; }
    public void setFontType(FontType fontType) { this.fontType = fontType; }
    public float getSize() { return size; }
    public void setSize(float size) { this.size = size; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public String getTextAlign() { return textAlign; }
    public void setTextAlign(String textAlign) { this.textAlign = textAlign; }
    public String getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(String backgroundColor) { this.backgroundColor = backgroundColor; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getFontFamily() { return fontFamily; }
    public void setFontFamily(String fontFamily) { this.fontFamily = fontFamily; }
    public FontStyle getFontStyle() { return fontStyle; }
    public void setFontStyle(FontStyle fontStyle) { this.fontStyle = fontStyle; }
    public void setPaddingTop(float paddingTop) { this.paddingTop = paddingTop; }
    public float getPaddingRight() { return paddingRight; }
    public void setPaddingRight(float paddingRight) { this.paddingRight = paddingRight; }
    public void setPaddingBottom(float paddingBottom) { this.paddingBottom = paddingBottom; }
    public float getPaddingLeft() { return paddingLeft; }
    public void setPaddingLeft(float paddingLeft) { this.paddingLeft = paddingLeft; }
    public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; }
}
