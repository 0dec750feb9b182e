package com.igexin.sdk;

import android.content.Context;

/** Stand-in for Getui's push client: no push service; it only records that it was started. */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    /** The context given to initialize, null until then. */
    public Context initializedWith;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        initializedWith = context;
    }
}
