package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the Sina Weibo SDK's share client. */
public interface IWeiboShareAPI {
    void registerApp();

    /** Answers at once: the result intent goes to the activity's onNewIntent. */
    void sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);

    /** Passes the result an intent carries, if any, to the handler. */
    void handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
