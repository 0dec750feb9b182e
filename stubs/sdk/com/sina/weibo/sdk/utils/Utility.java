package com.sina.weibo.sdk.utils;

import java.util.UUID;

/** Stand-in for the Sina Weibo SDK's helpers. */
public class Utility {
    /** A new unique id for a media part. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
