package alvotor.phone.com.belvilio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import alvotor.phone.com.belvilio.db.DBHelper;
import alvotor.phone.com.belvilio.db.PersonWeekManager;
import alvotor.phone.com.belvilio.util.file.SharePreferenceUtils;
import alvotor.phone.com.belvilio.util.http.HttpRequestHelper;
import cz.msebera.android.httpclient.Header;
import de.greenrobot.event.EventBus;
import stubs.web.WebStandIns;

/** What the news tabs' tests share: a fresh start (stand-ins up, singletons of an earlier test dropped), waiting, and the events posted. */
public final class TabsTests {
    private TabsTests() {}

    /** Starts the web stand-ins, drops the singletons that hold an earlier test's context and sets up the image loader as MainActivity does. */
    public static void freshStart() throws Exception {
        WebStandIns.start();
        // Each class needs a static field named exactly "instance", or getDeclaredField throws
        // NoSuchFieldException. Nulling it stops this test from reusing the object an earlier test
        // made.
        for (Class<?> singleton : new Class<?>[] {HttpRequestHelper.class, PersonWeekManager.class, DBHelper.class}) {
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Context context = RuntimeEnvironment.getApplication();
        // The earlier test's loader is destroyed first, so init takes this test's application.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
    }

    /** Runs the main looper, letting real HTTP threads answer, until the condition holds (10 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // 200 rounds with a 50 ms sleep make the 10 s bound. The looper is idled each round so the
        // main-thread callbacks of the HTTP replies run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        // The condition is checked once more after the last sleep. The last toast goes into the
        // message to show where the flow stopped.
        assertTrue("timed out waiting for " + what + " (last toast: " + lastToast() + ")", condition.getAsBoolean());
    }

    /** Keeps the server's subscription plans in "key_subscribe_message", as MainActivity does at start. */
    public static void cachePlans() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        HttpRequestHelper.getInstance(context).getSubscribeMessage(context, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A failure is ignored, so a failed request ends in the timeout below rather than
                // in an error.
                SharePreferenceUtils.putString(context, "key_subscribe_message", new String(responseBody));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
        waitFor("the plans", () -> !SharePreferenceUtils.getString(context, "key_subscribe_message").isEmpty());
    }

    /** The text of the last ToastUitls toast shown. */
    public static String lastToast() {
        // Null when no toast has been shown. Otherwise the text comes from the toast's own view,
        // through its TextView with id tv.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv)).getText().toString();
    }

    /** Keeps the events of one type posted on the default EventBus while registered. */
    public static class Events<T> {
        public final List<T> posted = new ArrayList<T>();
        private final Class<T> type;

        public Events(Class<T> type) {
            this.type = type;
            // Registration happens at once, so events posted before construction are missed. stop
            // must be called, or the object stays on the default bus into later tests.
            EventBus.getDefault().register(this);
        }

        /**
         * Every event reaches this method and is filtered here, so one class serves any event
         * type.
         */
        public void onEvent(Object event) {
            if (type.isInstance(event)) {
                posted.add(type.cast(event));
            }
        }

        public void stop() {
            EventBus.getDefault().unregister(this);
        }
    }
}
