package alvotor.phone.com.belvilio.layoutengine;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the article fonts from the app's assets once and keeps them by the name the layout code
 * asks for ("微软雅黑" is assets/fonts/msyh.ttf).
 */
public class TypefaceLoader {
    private static TypefaceLoader instance;
    private final Map<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    private TypefaceLoader(Context context) {
        // Only this font is loaded, at first use, so later calls reuse it instead of reading the
        // asset again.
        typefaceCache.put("微软雅黑", Typeface.createFromAsset(context.getAssets(), "fonts/msyh.ttf"));
    }

    public static synchronized TypefaceLoader getInstance(Context context) {
        if (instance == null) {
            // The application context, so the singleton holds no activity.
            instance = new TypefaceLoader(context.getApplicationContext());
        }
        return instance;
    }

    public Map<String, Typeface> getTypefaceCache() {
        return typefaceCache;
    }
}
