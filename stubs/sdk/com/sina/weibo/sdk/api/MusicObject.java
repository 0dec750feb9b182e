package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;
import android.text.TextUtils;

/** Stand-in for the Sina Weibo SDK's music share part: a playable link and an optional thumbnail. */
public class MusicObject extends BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String dataUrl;
    public String dataHdUrl;
    public String defaultText;
    public int duration;
    private byte[] thumbData;

    public void setThumbImage(Bitmap bitmap) {
        thumbData = ImageObject.toJpeg(bitmap);
    }

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(actionUrl) && (thumbData == null || thumbData.length <= THUMB_LIMIT);
    }
}
