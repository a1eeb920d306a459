package standard.com.mediapad.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Page layouts made for 1024-wide screens are scaled by covertJsonSize before the effect engine reads them. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {
    @Test
    public void scalesOnlyTheSecondNumberOfEachPair() {
        String json = "{\"rect\":\"{{10, 200},{300,1024}}\"}";
        // 200 becomes 195 and 1024 becomes 1000: about 1000/1024, truncated. The space after the
        // comma is dropped.
        assertEquals("{\"rect\":\"{{10,195},{300,1000}}\"}", StringUtils.covertJsonSize(json));
    }

    @Test
    public void keepsAPairWithoutASecondNumber() {
        // 5 x 1000/1024 = 4.88, truncated to 4.
        assertEquals("{5,} {,4}", StringUtils.covertJsonSize("{5,} {,5}"));
    }
}
