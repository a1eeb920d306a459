/*
 * Draws the text one character at a time, on the line breaks the TextView's own Layout chose. For
 * each line it shares the spare width evenly between the gaps between characters. It then moves x
 * by each character's width plus that gap.
 */
package alvotor.phone.com.belvilio.layoutengine;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text is justified: every line but the last of a paragraph is stretched to the
 * full width by sharing the spare space out between its characters (Chinese text has no spaces
 * to widen).
 */
public class CBAlignTextView extends TextView {
    public CBAlignTextView(Context context) {
        super(context);
    }

    public CBAlignTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // Before the first layout pass there are no lines to draw, so the plain TextView draws
        // instead.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        CharSequence text = getText();
        float width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        for (int i = 0; i < layout.getLineCount(); i++) {
            String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
            // The last line, or any line ending in a newline, ends a paragraph and is drawn
            // without stretching.
            boolean paragraphEnd = i == layout.getLineCount() - 1 || line.endsWith("\n");
            // Trailing whitespace, including the newline, is cut off so it is neither counted nor
            // drawn.
            line = line.replaceAll("\\s+$", "");
            int count = line.codePointCount(0, line.length());
            // With a width of 300 and a line measuring 240 over 5 code points, the gap is (300 -
            // 240) / 4 = 15. A single character, or a line wider than the view, gets 0.
            float gap = paragraphEnd || count < 2 ? 0 : Math.max(0, (width - paint.measureText(line)) / (count - 1));
            float x = getCompoundPaddingLeft();
            float y = getExtendedPaddingTop() + layout.getLineBaseline(i);
            // Steps one code point at a time, so a surrogate pair is drawn as one character.
            for (int c = 0; c < line.length(); c += Character.charCount(line.codePointAt(c))) {
                String character = line.substring(c, c + Character.charCount(line.codePointAt(c)));
                canvas.drawText(character, x, y, paint);
                x += paint.measureText(character) + gap;
            }
        }
    }
}
