package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK's media part of a share (an image or a piece of music). */
public abstract class BaseMediaObject {
    /** Bytes allowed for a thumbnail. */
    static final int THUMB_LIMIT = 32 * 1024;

    /** Whether this part carries what Weibo needs to post it. */
    public abstract boolean checkArgs();
}
