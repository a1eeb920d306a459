package com.belvilio.effectX;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.belvilio.effect.bean.Content;
import com.belvilio.effectX.salmon.views.SalmonContentView;
import com.belvilio.effectX.util.ScaleFactors;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Builds a page of the tablet server's data in a host activity, as the readers do, and finds its views. */
public final class EffectPages {
    private EffectPages() {}

    /** The landscape page of the package folder, built as page 0 into the host's content view (1024x768, scale 1). */
    public static SalmonContentView build(AppGlobals engine, Activity host) {
        ScaleFactors.landscape = 1f;
        AbsoluteLayout container = new AbsoluteLayout(host);
        host.setContentView(container);
        engine.buildPage(0, 0, container, view -> {
            throw new AssertionError("no page");
        });
        return (SalmonContentView) container.getChildAt(0);
    }

    public static AppGlobals engine(Activity host, File folder, EffectCallback callback) throws Exception {
        Content content = new Content();
        content.setJson(new String(Files.readAllBytes(new File(folder, "viewStruct_landScape.json").toPath()), StandardCharsets.UTF_8));
        content.setThumbPath(folder.getAbsolutePath());
        return new AppGlobals(host, List.of(content), callback, 1024, 768);
    }

    public static <T extends View> T find(View root, Class<T> type) {
        List<View> views = new ArrayList<View>();
        views.add(root);
        while (!views.isEmpty()) {
            View view = views.remove(0);
            if (type.isInstance(view)) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static boolean has(View root, Class<? extends View> type) {
        try {
            find(root, type);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    /** Runs the main looper until condition holds (real threads at work meanwhile), about 20 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
