package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the QQ SDK's client. Nothing is shared; the listener is answered at once: complete
 * (with the params) when they hold a title and a target link, and for req_type 2 an audio_url,
 * else an error.
 */
public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        answer(params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        answer(params, listener);
    }

    /** Results were given when shared, so there is nothing left to pass on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void answer(Bundle params, IUiListener listener) {
        String missing = TextUtils.isEmpty(params.getString("title")) ? "title"
                : TextUtils.isEmpty(params.getString("targetUrl")) ? "targetUrl"
                : params.getInt("req_type") == 2 && TextUtils.isEmpty(params.getString("audio_url")) ? "audio_url" : null;
        if (missing == null) {
            listener.onComplete(params);
        } else {
            listener.onError(new UiError("missing " + missing));
        }
    }
}
