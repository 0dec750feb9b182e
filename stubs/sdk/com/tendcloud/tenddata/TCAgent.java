/*
 * Each method only appends one string to the shared calls list, which nothing here clears; a
 * params map appears through its toString.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for TalkingData's analytics agent: records each call in calls and sends nothing. */
public class TCAgent {
    /** Calls received, oldest first, as "method arg ..." (contexts left out, activities by simple name). */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    public static void init(Context context, String appId, String channel) {
        calls.add("init " + appId + " " + channel);
    }

    public static void onPageStart(Context context, String pageName) {
        calls.add("onPageStart " + pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        calls.add("onPageEnd " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        calls.add("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        calls.add("onEvent " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> params) {
        calls.add("onEvent " + eventId + " " + label + " " + params);
    }

    public static void onResume(Activity activity) {
        calls.add("onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        calls.add("onPause " + activity.getClass().getSimpleName());
    }
}
