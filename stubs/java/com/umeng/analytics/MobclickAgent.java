// Stand-in for the Umeng analytics SDK, which no registry serves: it sends nothing anywhere and
// keeps, in memory, the page visits and events that the app reports, in the order given.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    private static final List<String> events = new ArrayList<String>();

    public static void onResume(Context context) {
        keep("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        keep("pause " + context.getClass().getName());
    }

    public static void onEvent(Context context, String eventId) {
        keep(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        keep(eventId + " " + attributes);
    }

    /** What has been reported so far, one line each: "resume|pause <class>", "<event id>" or "<event id> {attributes}". */
    public static synchronized List<String> getEvents() {
        return Collections.unmodifiableList(new ArrayList<String>(events));
    }

    private static synchronized void keep(String event) {
        events.add(event);
    }
}
