/*
 * Fills in BaseShareFragment's share actions for sharing the app itself, using the API objects,
 * clipboard manager and listener held by the base class. Each target receives the same text from
 * getShareMessage plus the app's link, built in the form its SDK expects: a text object for Weibo,
 * a web-page message for WeChat, and a parameter bundle for QQ and QZone. copyLink puts the text
 * and link on the clipboard as HTML and confirms with a toast.
 */
package io.evrilio.app.ui.fragment;

import android.content.ClipData;
import android.os.Bundle;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import io.evrilio.app.R;

public class AppShareFragment extends BaseShareFragment {

    /**
     * share to the sina weibo
     */
    @Override
    protected void shareToSina() {
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id tagging this request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = getShareMessage();
        weiboMessage.textObject = textObject;

        request.multiMessage = weiboMessage;
        weiboAPI.sendRequest(getActivity(), request);
    }

    /**
     * share to the WeChat or WeChat Circle
     * @param inCircle share to  WeChat Circle (true) or WeChat (false)
     */
    @Override
    protected void shareToWechat(boolean inCircle) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = "http://app.example";
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = webPage;
        mediaMessage.title = getShareMessage();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        // Timeline posts to the WeChat Circle, Session sends to a chat.
        req.scene = inCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxAPI.sendReq(req);
    }

    @Override
    protected void shareToQQ() {
        Bundle params = new Bundle();
        // req_type and cflag are fixed values handed to the QQ SDK unchanged.
        params.putInt("req_type", 1);
        params.putString("title", getShareMessage());
        params.putString("targetUrl", "http://app.example");
        params.putString("appName",  getString(R.string.app_name));
        params.putInt("cflag", 2);
        tencentAPI.shareToQQ(getActivity(), params, uiListener);
    }

    @Override
    protected void shareToQZone() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getShareMessage());
        params.putString("targetUrl", "http://app.example");
        tencentAPI.shareToQzone(getActivity(), params, uiListener);
    }

    @Override
    protected void copyLink() {
        // The share text becomes the clip's label, and the link fills both its plain-text and HTML
        // content.
        clipboardManager.setPrimaryClip(ClipData.newHtmlText(getShareMessage(), "http://app.example", "http://app.example"));
        showToast(R.string.app_link_already_copied);
    }

    private String getShareMessage() {
        // The localized share text is followed by a colon and the app's link, so every target gets
        // the link even as plain text.
        return getString(R.string.share_app_message) + ": http://app.example";
    }

}
