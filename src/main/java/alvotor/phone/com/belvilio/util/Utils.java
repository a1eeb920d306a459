package alvotor.phone.com.belvilio.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

import alvotor.phone.com.belvilio.model.SubscribeMessage;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import alvotor.phone.com.belvilio.util.http.DataUtils;

/** Small helpers of the news app. */
public class Utils {
    private static final String READ_IDS = "key_article_list_isread";

    /** Null, "" and the text "null" that the server writes for a missing value all count as empty. */
    public static boolean isTextEmpty(String text) {
        return TextUtils.isEmpty(text) || "null".equals(text);
    }

    /** Whether the WeChat app is installed. */
    public static boolean isWeixinAvilible(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 1.5 is 15 px, and
        // 3 dp at 1.5 is 4.5, giving 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Adds an article to the '#'-joined list of read articles, once. */
    public static void saveHaveReadArticleId(Context context, String id) {
        // This is "" rather than null when nothing is stored, so split below is safe.
        String ids = SharePreferenceUtils.getString(context, READ_IDS);
        // "".split("#") gives [""], so the first id is never taken as already read.
        if (id == null || isReadArticle(ids.split("#"), id)) {
            return;
        }
        // The list only grows. For example, "12#34" with "56" becomes "12#34#56".
        SharePreferenceUtils.putString(context, READ_IDS, ids.length() == 0 ? id : ids + "#" + id);
    }

    public static boolean isReadArticle(String[] readIds, String id) {
        if (readIds == null || id == null) {
            return false;
        }
        for (String readId : readIds) {
            if (id.equals(readId)) {
                return true;
            }
        }
        return false;
    }

    /** The week plan (the first), from the cached plans or the defaults; a single issue is sold at its price. */
    public static SubscribeMessage getWeekSubscribeMessage(Context context) {
        List<SubscribeMessage> list = DataUtils.getSubscribeMessage(SharePreferenceUtils.getString(context, "key_subscribe_message"));
        if (list == null || list.isEmpty()) {
            list = DataUtils.getDefaultSubscribeMessage();
        }
        // The week plan is first both in the server's order and in the defaults.
        return list.get(0);
    }

    /** The price of a single issue, as shown on its button: "￥3.00". */
    public static String getSinglePaperPrice(Context context) {
        SubscribeMessage week = getWeekSubscribeMessage(context);
        // Amount is in cents and discount in percent. 300 × 100 / 100 is 300 cents, shown as
        // "￥3.00", and 1000 × 80 / 100 is 800 cents, shown as "￥8.00". Integer division drops
        // fractions of a cent.
        long cents = Long.parseLong(week.getAmount()) * Long.parseLong(week.getDiscount()) / 100;
        return String.format("\uffe5%d.%02d", cents / 100, cents % 100);
    }

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 when the package is not found, which is below any real version code.
            return 0;
        }
    }

    public static int getAndroidOSVersion() {
        return Build.VERSION.SDK_INT;
    }
}
