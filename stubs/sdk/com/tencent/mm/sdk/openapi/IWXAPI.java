package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/** Stand-in for the old WeChat SDK's client. */
public interface IWXAPI {
    boolean registerApp(String appId);

    /** True when the request carries what WeChat needs; nothing is sent. */
    boolean sendReq(SendMessageToWX.Req req);
}
