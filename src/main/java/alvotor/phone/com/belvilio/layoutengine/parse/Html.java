package alvotor.phone.com.belvilio.layoutengine.parse;

import java.util.List;

import alvotor.phone.com.belvilio.layoutengine.domain.BaseContent;

/** Turns an article's HTML into the blocks that LayoutEngine draws. */
public class Html {
    public static List<BaseContent> fromHtml(String source) {
        // A new parser and converter for every call, so calls share no state.
        return new InfzmHtmlToSpannedConverter(source, new Parser()).convert();
    }
}
