package alvotor.phone.com.belvilio.layoutengine.parse;

/**
 * The HTML reader of the article converter: TagSoup's SAX parser, which reads markup that is not
 * well-formed (unquoted attributes, unclosed tags) and reports elements by local name.
 */
public class Parser extends org.ccil.cowan.tagsoup.Parser {
}
