/*
 * Unlike the SDK, which hands requests to the Weibo client, sendRequest judges the message itself
 * and loops its code back through onNewIntent; registerApp does nothing.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.constant.WBConstants;

/**
 * Stand-in for the Sina Weibo SDK's entry point. Nothing is posted: a request with text, and with
 * a media part Weibo accepts if it has one, succeeds; any other fails.
 */
public class WeiboShareSDK {
    private static final String EXTRA_ERR_CODE = "_weibo_resp_errcode";

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public void registerApp() {
            }

            @Override
            public void sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                WeiboMultiMessage m = request.multiMessage;
                boolean ok = m != null && m.textObject != null && !TextUtils.isEmpty(m.textObject.text)
                        && (m.mediaObject == null || m.mediaObject.checkArgs());
                Intent result = new Intent().putExtra(EXTRA_ERR_CODE,
                        ok ? WBConstants.ErrorCode.ERR_OK : WBConstants.ErrorCode.ERR_FAIL);
                new Instrumentation().callActivityOnNewIntent(activity, result);
            }

            @Override
            public void handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent.hasExtra(EXTRA_ERR_CODE)) {
                    BaseResponse response = new BaseResponse();
                    response.errCode = intent.getIntExtra(EXTRA_ERR_CODE, WBConstants.ErrorCode.ERR_FAIL);
                    handler.onResponse(response);
                }
            }
        };
    }
}
