package com.umeng.analytics;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Umeng's analytics agent: records each call in calls and sends nothing. */
public class MobclickAgent {
    /** Calls received, oldest first, as "method ContextSimpleName". */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    public static void onResume(Context context) {
        calls.add("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        calls.add("onPause " + context.getClass().getSimpleName());
    }
}
