package harness;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import stubs.web.WebStandIns;

/**
 * Start harness, not a test of behaviour: opens a program (or any activity) under Robolectric with
 * the web stand-ins running, follows each activity it starts (up to {@value #MAX_SCREENS} screens)
 * and prints every screen reached: its class, visible texts, visible view ids, and a PNG under
 * target/screens/. Surefire runs it only when asked:
 * <pre>
 *   mvn -q test -Dtest=Start -Dprogram=phone        (or standard, news)
 *   mvn -q test -Dtest=Start -Dactivity=some.Fqn [-Dextras=key=value,key2=value2]
 * </pre>
 * Extras are put in the Intent as Strings, also when they look like numbers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * TreeMap keeps the keys sorted, so the usage message lists the programs in a fixed order.
     */
    private static final Map<String, String> LAUNCHERS = new TreeMap<>(Map.of(
            "phone", "phone.com.mediapad.act.LogoActivity",
            "standard", "standard.com.mediapad.ui.LogoActivity",
            "news", "alvotor.phone.com.belvilio.activity.MainActivity"));
    /**
     * Bounds the walk, so activities that keep starting each other stop after 12 screens.
     */
    private static final int MAX_SCREENS = 12;
    private static final Duration STEP = Duration.ofMillis(500);
    /**
     * Each screen settles for at most 30 s / 500 ms = 60 rounds, each also sleeping 50 ms of real
     * time.
     */
    private static final Duration MAX_WAIT = Duration.ofSeconds(30);
    private static final File SCREENS = new File("target/screens");

    @Test
    public void start() throws Exception {
        Intent intent = firstIntent();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WebStandIns.start();
        // Removes the PNGs of an earlier run; the new ones are named by screen number and class,
        // e.g. 01-LogoActivity.png.
        clearScreens();
        ActivityController<? extends Activity> previous = null;
        for (int screen = 1; intent != null && screen <= MAX_SCREENS; screen++) {
            // getComponent is never null here: the first intent comes from setClassName, later
            // ones are followed only when they name a component.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            if (previous != null) {
                // The screen being left is paused and stopped as when a new activity covers it; it
                // is never destroyed.
                previous.pause().stop();
            }
            previous = Robolectric.buildActivity(cls, intent).setup();
            Activity activity = previous.get();
            settle(activity);
            print(screen, activity);
            // Null ends the walk when the screen started nothing loadable.
            intent = nextFollowedIntent();
        }
    }

    private static Intent firstIntent() {
        String activity = property("activity");
        String program = property("program");
        if (activity == null) {
            if (program == null || !LAUNCHERS.containsKey(program)) {
                fail("Give -Dprogram=" + String.join("|", LAUNCHERS.keySet()) + " or -Dactivity=some.Fqn");
            }
            activity = LAUNCHERS.get(program);
        }
        // Checked before the loop, so a bad name fails with a reason instead of a
        // ClassNotFoundException during launch.
        String notActivity = whyNotActivity(activity);
        if (notActivity != null) {
            fail(notActivity);
        }
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), activity);
        String extras = property("extras");
        if (extras != null) {
            for (String pair : extras.split(",")) {
                // The limit of 2 keeps later '=' in the value: "a=b=c" gives key "a" and value
                // "b=c"; a pair without '=' gets an empty value. Keys are trimmed, values are not.
                String[] keyValue = pair.split("=", 2);
                intent.putExtra(keyValue[0].trim(), keyValue.length > 1 ? keyValue[1] : "");
            }
        }
        return intent;
    }

    /** A system property, or null when unset, blank or an unresolved Maven "${...}". */
    private static String property(String name) {
        String value = System.getProperty(name);
        // A property left as "${program}" by Maven counts as unset, like a missing or blank one.
        return value == null || value.isBlank() || value.startsWith("${") ? null : value.trim();
    }

    /** Null when {@code name} is a loadable Activity class, else why not. */
    private static String whyNotActivity(String name) {
        try {
            // Class.forName also initialises the class, so a failing static initialiser shows up
            // as a LinkageError and is reported as not loadable.
            return Activity.class.isAssignableFrom(Class.forName(name)) ? null : name + " is in the build but is not an Activity";
        } catch (ClassNotFoundException | LinkageError e) {
            return name + " is not in the build (not written yet, or excluded in pom.xml): " + e;
        }
    }

    /** Runs the main looper, delayed posts and real background threads until a screen is started, or for MAX_WAIT. */
    private static void settle(Activity activity) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (Duration waited = Duration.ZERO; waited.compareTo(MAX_WAIT) < 0; waited = waited.plus(STEP)) {
            main.idle();
            // The screen has moved on when it is finishing or has started another activity.
            boolean moved = activity.isFinishing()
                    || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            // It also waits for an idle looper, so posts queued after the start still run before
            // the screen is printed.
            if (moved && main.isIdle()) {
                return;
            }
            Thread.sleep(50); // lets real threads (AsyncTask, HTTP) post back
            // Advances the clock by STEP, running delayed posts that fall due within it.
            main.idleFor(STEP);
        }
    }

    /**
     * Takes all intents the screen started (Robolectric hands the latest first) and returns the
     * latest that names a loadable activity; the others are printed and not followed.
     */
    private static Intent nextFollowedIntent() {
        Intent followed = null;
        Intent intent;
        // Drains every started intent, so none is left over to make the next screen's settle stop
        // at once.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Only the first loadable one drained, which is the latest started, is followed.
            if (followed == null && intent.getComponent() != null && whyNotActivity(intent.getComponent().getClassName()) == null) {
                followed = intent;
                System.out.println("  started, followed: " + intent);
            } else {
                System.out.println("  started, not followed: " + intent);
            }
        }
        return followed;
    }

    private static void print(int screen, Activity activity) throws IOException {
        View decor = activity.getWindow().getDecorView();
        System.out.printf("%n== screen %d: %s%s%n", screen, activity.getClass().getName(),
                activity.isFinishing() ? " (finishing)" : "");
        if (activity.getIntent().getExtras() != null) {
            System.out.println("  extras: " + activity.getIntent().getExtras());
        }
        System.out.println("  texts: " + texts(decor));
        System.out.println("  ids:   " + ids(decor, activity.getResources()));
        System.out.println("  png:   " + savePng(decor, String.format("%02d-%s", screen, activity.getClass().getSimpleName())));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may belong to an earlier screen; it is printed only when its context
        // unwraps to this activity.
        if (dialog != null && dialog.isShowing() && activityOf(dialog.getContext()) == activity) {
            System.out.println("  dialog texts: " + texts(dialog.getWindow().getDecorView()));
        }
    }

    private static Context activityOf(Context context) {
        // Dialog contexts are often wrapped; unwraps until an Activity or a context that is not a
        // wrapper.
        while (context instanceof ContextWrapper wrapper && !(context instanceof Activity)) {
            context = wrapper.getBaseContext();
        }
        return context;
    }

    /** The views shown on screen, in drawing order. */
    private static List<View> shown(View view, List<View> out) {
        // A view that is not shown hides its whole subtree, so its children are skipped without a
        // check.
        if (view.isShown()) {
            out.add(view);
            if (view instanceof ViewGroup group) {
                for (int i = 0; i < group.getChildCount(); i++) {
                    shown(group.getChildAt(i), out);
                }
            }
        }
        return out;
    }

    /** Texts of the shown TextViews (Buttons, EditTexts...); an empty one gives its hint. */
    private static String texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : shown(root, new ArrayList<>())) {
            if (view instanceof TextView text) {
                // An empty text falls back to the hint; when both are empty the view adds nothing.
                CharSequence value = text.getText().length() > 0 ? text.getText() : text.getHint();
                if (value != null && value.length() > 0) {
                    // Newlines are replaced so each screen's texts stay on one output line.
                    texts.add(value.toString().replace('\n', ' '));
                }
            }
        }
        return String.join(" | ", texts);
    }

    /** Resource entry names of the shown views' ids, "android:" before the framework's. */
    private static String ids(View root, Resources resources) {
        List<String> ids = new ArrayList<>();
        for (View view : shown(root, new ArrayList<>())) {
            try {
                if (view.getId() != View.NO_ID) {
                    // Framework ids such as android:content get a prefix, telling them from app
                    // ids with the same entry name.
                    String framework = "android".equals(resources.getResourcePackageName(view.getId())) ? "android:" : "";
                    ids.add(framework + resources.getResourceEntryName(view.getId()));
                }
            } catch (Resources.NotFoundException madeInCode) {
                // an id with no name
            }
        }
        return String.join(" ", ids);
    }

    private static String savePng(View decor, String name) throws IOException {
        // A decor not laid out yet has zero size; it is laid out at 480x800 first, since
        // createBitmap rejects a zero width or height.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File(SCREENS, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private static void clearScreens() {
        // listFiles returns null when the folder cannot be listed, handled below.
        SCREENS.mkdirs();
        File[] old = SCREENS.listFiles((dir, name) -> name.endsWith(".png"));
        for (File file : old == null ? new File[0] : old) {
            file.delete();
        }
    }
}
