/*
 * Keeps a per-app table of style strings in a private SharedPreferences file, keyed by tag names
 * such as h1 or p and by class names that start with a dot. saveClassMapping(Context) seeds the
 * whole default table in one commit, the two-argument saveClassMapping writes a single entry, and
 * getClassMapping reads one entry back. All three open the same file, so a read sees only what an
 * earlier save stored there, and it yields an empty string for any key not yet saved.
 */
package alvotor.phone.com.belvilio.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ArticleCssStyleUtils {

    /**
     * Every method opens the preferences file by this name, so changing it leaves values saved
     * under the old name unreachable.
     */
    private static final String SETTINGS_FILE_NAME = "com.nfzm.reader";

    /**
     * 从文件中获取css样式映射
     *
     * @param mClassName 样式名
     * @return 样式映射，没有时为空串
     */
    public static String getClassMapping(Context context, String mClassName) {
        // A key that was never saved gives the empty string, not null, so callers test for
        // emptiness; keys seeded as "{}" return "{}" and so stay distinguishable from unknown
        // keys.
        SharedPreferences sp = context.getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(mClassName, "");
    }

    /**
     * 保存css样式映射
     *
     * @param key   样式名
     * @param value 样式映射
     */
    public static void saveClassMapping(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE);
        // commit() writes synchronously on the calling thread and its boolean result is dropped;
        // an existing value for the same key is replaced.
        sp.edit().putString(key, value).commit();
    }


    /**
     * 保存css样式映射
     */
    public static void saveClassMapping(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(SETTINGS_FILE_NAME, Context.MODE_PRIVATE);
        // All entries go into one editor and one synchronous commit, so they are stored together;
        // only these keys are overwritten and any other saved keys stay. Each value is a JSON
        // object string, and ".content_media" is put twice in this chain, so the later value, the
        // one with padding, is what gets committed. Running this again resets any edited entry
        // among these keys to its default.
        sp.edit()
                .putString("h1", "{ \"color\":\"#333333\", \"font-size\":1.4, \"font-weight\":\"bold\", \"padding\":[1, 0, 1, 0], \"line-height\":1.4 }")
                .putString("h2", "{ \"color\":\"#333333\", \"font-size\":1.3 }")
                .putString("h3", "{ \"color\":\"#333333\", \"font-size\":1.2, \"line-height\":1.2, \"padding\":[1, 0, 1, 0], \"font-weight\":\"bold\" }")
                .putString("h4", "{ \"color\":\"#333333\", \"font-size\":1.1 }")
                .putString("h5", "{ \"color\":\"#333333\", \"font-size\":1 }")
                .putString("div", "{ \"font-size\":1, \"line-height\":1.6 }")
                .putString("p", "{ \"font-size\":1, \"line-height\":1.6, \"color\":\"#5200A5\" }")
                .putString("strong", "{ \"font-size\":1.4, \"line-height\":1.6, \"color\":\"#0070c0\" }")
                .putString("span", "{ \"font-size\":1 }")
                .putString("a", "{ \"color\":\"#0066cc\" }")
                .putString("b", "{ \"font-weight\":\"bold\", \"color\":\"#000000\" }")
                .putString("quote", "{}")
                .putString("q", "{}")
                .putString("img", "{ \"padding\":[0.5, 0, 0.5, 0] }")
                .putString("sub", "{ \"font-size\":0.75, \"color\":\"#E84940\" }")
                .putString("sup", "{ \"font-size\":0.75, \"color\":\"#E84940\" }")


                .putString(".author", "{ \"color\":\"#0066cc\", \"line-height\":1.1 }")
                .putString(".update_time", "{ \"color\":\"#777777\", \"padding\":[0.5, 0, 0.5, 0] }")
                .putString(".longTitle", "{ \"font-size\":1.2, \"line-height\":1.1 }")
                .putString(".introduction", "{ \"color\":\"#005599\", \"padding\":[0, 0, 0, 2], \"text-indent\":0 }")
                .putString(".editorNote", "{ \"color\":\"#005599\", \"font-style\":\"italic\" }")
                .putString(".foreword", "{ \"color\":\"#333333\" }")
                .putString(".thirdTitle", "{}")
                .putString(".fourthTitle", "{}")
                .putString(".fifthTitle", "{}")
                .putString(".quote", "{ \"padding\":[0, 0, 0, 2] }")
                .putString(".direction", "{ \"color\":\"#333333\" }")
                .putString(".interview", "{}")
                .putString(".interviewer", "{ \"font-weight\":\"bold\", \"color\":\"#333333\" }")
                .putString(".question", "{ \"color\":\"#4BA4F3\" }")
                .putString(".answer", "{ \"color\":\"#555555\" }")
                .putString(".content_media", "{ \"background-color\":\"#eeeeee\" }")
                .putString(".postil", "{ \"color\":\"#005599\" , \"background-color\":\"#f8f8f8\" }")
                .putString(".posTitle", "{}")
                .putString(".posSmallTitle", "{}")
                .putString(".posContent", "{}")
                .putString(".bgInformation", "{ \"background-color\":\"#f8f8f8\", \"color\":\"#333333\" }")
                .putString(".contentImg", "{ \"background-color\":\"#eeeeee\", \"padding\":[1, 0, 1, 0] }")
                .putString(".content_media", "{ \"background-color\":\"#eeeeee\", \"padding\":[1, 0, 1, 0] }")
                .putString(".image", "{ \"padding\":[0.5, 0, 0.5, 0] }")
                .putString(".picCaption", "{ \"color\":\"#bebebe\", \"background-color\":\"#fdfdfd\", \"font-size\":0.9, \"text-align\":\"center\", \"padding\":[0, 1, 0, 1], \"line-height\":1.4 }")

                .putString(".cm_pic_caption", "{ \"color\":\"#bebebe\", \"background-color\":\"#fdfdfd\", \"font-size\":0.9, \"text-align\":\"center\", \"padding\":[0, 1, 0, 1], \"line-height\":1.4 }")

                .putString(".picAuthor", "{ \"color\":\"#bebebe\" }")

                .putString(".cm_pic_author", "{ \"color\":\"#bebebe\" }")

                .putString(".soliciting", "{ \"color\":\"#005599\" }")
                .putString(".emphasis", "{}")
                .putString(".contentAudio", "{}")
                .putString(".contentVideo", "{}")
                .commit();
    }
}
