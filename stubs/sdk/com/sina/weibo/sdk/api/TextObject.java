package com.sina.weibo.sdk.api;

/** Stand-in for the Sina Weibo SDK's text part of a share: the text the post carries. */
public class TextObject {
    public String text;
}
