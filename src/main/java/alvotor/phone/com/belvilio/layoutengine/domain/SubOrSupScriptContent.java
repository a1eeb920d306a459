package alvotor.phone.com.belvilio.layoutengine.domain;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;

/**
 * Text that ends in a subscript or superscript: the converter hands over the text of the
 * paragraph up to the end of the sub or sup tag, and where the script's own text begins in it.
 */
public class SubOrSupScriptContent extends BaseContent {
    /**
     * Fixed when the object is made; only the text and the start can be set later.
     */
    private final boolean sub;
    private String content;
    private int scriptStart;

    /** @param sub true for a subscript (sub), false for a superscript (sup) */
    public SubOrSupScriptContent(boolean sub) {
        this.sub = sub;
    }

    public void setContent(String content) { this.content = content; }
    public void setScriptStart(int scriptStart) { this.scriptStart = scriptStart; }

    /** The text with the script part lowered or raised and at 0.75 of the size (the CSS table's sub/sup size). */
    public SpannableString getSpanableString() {
        SpannableString text = new SpannableString(content);
        // The start is clamped to the text's end, so too large a start gives an empty script
        // instead of an exception. For example, "H2" with start 1 lowers just "2".
        int start = Math.min(scriptStart, content.length());
        text.setSpan(sub ? new SubscriptSpan() : new SuperscriptSpan(), start, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Both spans cover the same range, so the script text is both moved and shrunk.
        text.setSpan(new RelativeSizeSpan(0.75f), start, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
