package com.tencent.mm.sdk.modelmsg;

import android.text.TextUtils;

/** Stand-in for the old WeChat SDK's music share part. */
public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(musicUrl);
    }
}
