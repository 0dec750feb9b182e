package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the old WeChat SDK's shared message: a media part, its texts and a thumbnail. */
public class WXMediaMessage {
    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    /** The media part of a message. */
    public interface IMediaObject {
        /** Whether it carries the link WeChat opens. */
        boolean checkArgs();
    }
}
