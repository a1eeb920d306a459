package alvotor.phone.com.belvilio.activity;

import android.content.Context;
import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import alvotor.phone.com.belvilio.TabsTests;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import stubs.web.news.NewsOrders;

/** What the account screens' tests share: a fresh start with a user signed in at the server. */
final class AccountTests {
    private AccountTests() {}

    /** Starts afresh and signs a user in as LoginActivity does; returns the user's token. */
    static String signedIn() throws Exception {
        TabsTests.freshStart();
        // The cached roots are cleared before the test opens any screen that asks FileProvider for
        // a content URI.
        forgetFileProviderRoots();
        Context context = RuntimeEnvironment.getApplication();
        // The token the server hands back, together with the login flag, is what the account
        // screens read as a signed-in user.
        String token = NewsOrders.signIn("13912340000");
        SharePreferenceUtils.putString(context, "user_key_token", token);
        SharePreferenceUtils.putBoolean(context, "user_key_is_login", true);
        return token;
    }

    /**
     * FileProvider keeps its roots in a static cache; Robolectric keeps statics between tests but
     * gives each test another external storage folder, so a later test must not find the old roots.
     */
    static void forgetFileProviderRoots() throws Exception {
        // This is reflection on the private static field sCache. If the field is absent,
        // getDeclaredField throws NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
