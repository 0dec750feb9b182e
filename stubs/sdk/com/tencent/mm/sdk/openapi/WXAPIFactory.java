package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;

/**
 * Stand-in for the old WeChat SDK's factory. The app has no WeChat result activity, so sendReq's
 * value is the whole answer: a message with a link and a thumbnail of at most 32 KB (if any) passes.
 */
public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                WXMediaMessage m = req.message;
                return m != null && m.mediaObject != null && m.mediaObject.checkArgs()
                        && (m.thumbData == null || m.thumbData.length <= 32 * 1024);
            }
        };
    }
}
