package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng's settings: keeps the app key and channel the app gives it. */
public class AnalyticsConfig {
    public static String appkey;
    public static String channel;

    public static void setAppkey(Context context, String key) {
        appkey = key;
    }

    public static void setChannel(String name) {
        channel = name;
    }
}
