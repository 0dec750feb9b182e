package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the old WeChat SDK's send-message call. */
public final class SendMessageToWX {
    /** A message to send to a chat (WXSceneSession) or to the moments timeline (WXSceneTimeline). */
    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
