package com.sina.weibo.sdk.api.share;

/** Stand-in for the Sina Weibo SDK's callbacks. */
public interface IWeiboHandler {
    /** Receives the result of a share. */
    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
