package com.tencent.mm.sdk.modelmsg;

import android.text.TextUtils;

/** Stand-in for the old WeChat SDK's web page share part. */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(webpageUrl);
    }
}
