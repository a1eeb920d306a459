/*
 * Parses short HTML snippets with Html.fromHtml into the layout engine's list of blocks. The tests
 * check CSS-class padding, inline colour, splitting around sub and sup, and ordered lists. setUp
 * sets the application context and saves the CSS class mapping before any parsing, so class names
 * in the HTML can be looked up.
 */
package alvotor.phone.com.belvilio.layoutengine.parse;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alvotor.phone.com.belvilio.global.PersonApplication;
import alvotor.phone.com.belvilio.layoutengine.domain.BaseContent;
import alvotor.phone.com.belvilio.layoutengine.domain.FontContent;
import alvotor.phone.com.belvilio.layoutengine.domain.LiContent;
import alvotor.phone.com.belvilio.layoutengine.domain.SubOrSupScriptContent;
import alvotor.phone.com.belvilio.util.ArticleCssStyleUtils;

/** How article HTML becomes blocks, with the app's CSS class table. */
@RunWith(RobolectricTestRunner.class)
public class InfzmHtmlToSpannedConverterTest {

    @Before
    public void setUp() {
        PersonApplication.context = RuntimeEnvironment.getApplication();
        ArticleCssStyleUtils.saveClassMapping(PersonApplication.context);
    }

    @Test
    public void cssPaddingIsReadTopRightBottomLeft() {
        // .introduction has "padding":[0, 0, 0, 2]: a left padding of 2.
        FontContent intro = (FontContent) Html.fromHtml("<p class=\"introduction\">导语</p>").get(0);
        assertEquals(FontContent.FontType.INTRODUCTION_TEXT, intro.getFontType());
        // The right padding is checked as well as the left. If the array were read with left and
        // right swapped, the 2 would appear there and fail the test.
        assertEquals(2f, intro.getPaddingLeft(), 0f);
        assertEquals(0f, intro.getPaddingRight(), 0f);
    }

    @Test
    public void anInlineBackgroundColourIsNotTheTextColour() {
        // The style gives two colour properties. Only the value of "color" may become the text
        // colour.
        FontContent text = (FontContent) Html.fromHtml("<p style=\"color:#ff0000;background-color:#eeeeee\">红字</p>").get(0);
        assertEquals("#ff0000", text.getColor());
    }

    @Test
    public void subAndSupRaiseOnlyTheirOwnTextAndTheParagraphGoesOn() {
        // Worked case: the text is cut after each sub or sup. Block 0 is "水是 H2" with the final
        // "2" lowered, block 1 is "O，面积 m2" with the final "2" raised, and block 2 is the plain
        // remainder "。".
        List<BaseContent> blocks = Html.fromHtml("<p>水是 H<sub>2</sub>O，面积 m<sup>2</sup>。</p>");
        assertEquals(3, blocks.size());
        SpannableString water = ((SubOrSupScriptContent) blocks.get(0)).getSpanableString();
        assertEquals("水是 H2", water.toString());
        SubscriptSpan sub = water.getSpans(0, water.length(), SubscriptSpan.class)[0];
        // The span starts at the last index, so only the digit is lowered and the preceding text
        // stays on the baseline.
        assertEquals(water.length() - 1, water.getSpanStart(sub));
        SpannableString area = ((SubOrSupScriptContent) blocks.get(1)).getSpanableString();
        assertEquals("O，面积 m2", area.toString());
        assertEquals(area.length() - 1, area.getSpanStart(area.getSpans(0, area.length(), SuperscriptSpan.class)[0]));
        assertEquals("。", ((FontContent) blocks.get(2)).getContent());
    }

    @Test
    public void listItemsKeepTheirOrderAndKind() {
        // One ol element becomes one LiContent. The item texts keep document order.
        LiContent list = (LiContent) Html.fromHtml("<ol><li>first</li><li>second</li></ol>").get(0);
        assertEquals(LiContent.OrderType.OL, list.getOrderType());
        assertEquals(List.of("first", "second"), list.getLiStrings());
    }
}
