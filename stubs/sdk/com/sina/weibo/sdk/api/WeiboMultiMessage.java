package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK's post: its text and an optional media part. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public BaseMediaObject mediaObject;
}
