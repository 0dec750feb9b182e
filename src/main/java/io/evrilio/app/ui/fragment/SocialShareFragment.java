/*
 * Shows a dialog listing six share targets for one song and sends the song to the one the user
 * picks: Weibo, WeChat chat or timeline, QQ, QZone, or the clipboard. newInstance stores the song
 * in the arguments, onAttach builds the three SDK clients, and onCreate reads the song back and
 * builds the link that every target uses. The cover image for WeChat and Weibo comes only from
 * setCoverBitmap, so a caller sets it before those targets are picked. Weibo results come back
 * through onResponse, and QQ and QZone results through uiListener; both show the same success,
 * cancel and failure toasts.
 */
package io.evrilio.app.ui.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.evrilio.app.R;
import io.evrilio.app.entity.Sentence;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.User;
import io.evrilio.app.util.BitmapUtil;
import io.evrilio.app.util.LrcParser;
import io.evrilio.app.util.TrackUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the Weibo response callback so that handleWeiboResponse in onCreate and onNewIntent
 * can report results to this fragment.
 */
public class SocialShareFragment extends DialogFragment implements IWeiboHandler.Response {
    private static final String PARAM_SONG = "song";
    /**
     * The WeChat thumbnail is scaled to this many pixels on each side before it is turned into
     * bytes.
     */
    private static final int BITMAP_SIZE = 72;

    private Song song;
    /**
     * Set in onCreate from the song's object id, then used as the target URL for every share and
     * as the copied link.
     */
    private String songLink;
    private IWeiboShareAPI weiboAPI;
    private Bitmap coverBitmap;
    private IWXAPI wxAPI;
    private Tencent tencentAPI;
    private ClipboardManager clipboardManager;

    /**
     * The song goes into the arguments Bundle as a Serializable, so onCreate can read it back
     * after the fragment is recreated. Creating the fragment any other way leaves getArguments
     * null in onCreate.
     */
    public static SocialShareFragment newInstance(Song song) {
        SocialShareFragment fragment = new SocialShareFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PARAM_SONG, song);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Only error codes 0, 1 and 2 produce a toast. Any other code is ignored silently.
        switch (baseResponse.errCode) {
            case 0:
                showToast(R.string.msg_share_success);
                break;
            case 1:
                showToast(R.string.msg_share_cancelled);
                break;
            case 2:
                showToast(R.string.msg_share_failure);
                break;
        }
    }

    private void showToast(@StringRes int msgResId) {
        Toast.makeText(getActivity(), msgResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate, so weiboAPI already exists when onCreate passes a
        // saved-state intent to it.
        weiboAPI = WeiboShareSDK.createWeiboAPI(getActivity(), "YOUR_WEIBO_APP_KEY");
        weiboAPI.registerApp();

        wxAPI = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");

        // The QQ client is passed getContext(), while the other two clients are passed
        // getActivity().
        tencentAPI = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());

        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        song = (Song) getArguments().getSerializable(PARAM_SONG);
        // A missing song closes the dialog straight away, and none of the share methods run,
        // because they all read song.
        if (song == null) {
            dismiss();
            showToast(R.string.song_loading_failed);
        } else {
            // Only a recreated fragment checks the host activity's current intent for a Weibo
            // reply. A fresh instance gets replies through onNewIntent instead.
            if (savedInstanceState != null) {
                weiboAPI.handleWeiboResponse(getActivity().getIntent(), this);
            }
            // The link is a fixed prefix followed by the song's object id. For example, an id of
            // abc yields the prefix followed by abc.
            songLink = "http://music-app.example/song/" + song.getObjectId();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setAdapter(new ShareListAdapter(getActivity(), shareItems), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positions 0 to 4 log a tracking event before sharing. Position 5 copies
                        // the link and logs nothing.
                        switch (which) {
                            case 0:
                                TrackUtil.trackEvent("song_share.to.weibo");
                                shareToSina();
                                break;
                            case 1:
                                TrackUtil.trackEvent("song_share.to.wechat.friend");
                                shareSongToWechat(false);
                                break;
                            case 2:
                                TrackUtil.trackEvent("song_share.to.wechat.moment");
                                shareSongToWechat(true);
                                break;
                            case 3:
                                TrackUtil.trackEvent("song_share.to.qq.friend");
                                shareSongToQQ();
                                break;
                            case 4:
                                TrackUtil.trackEvent("song_share.to.qzone");
                                shareSongToQZone();
                                break;
                            case 5:
                                copyLink();
                                break;
                        }
                    }
                }).create();
    }

    private void copyLink() {
        // The song name becomes the clip label, and the link is used as both the plain text and
        // the HTML text.
        clipboardManager.setPrimaryClip(ClipData.newHtmlText(song.getName(), songLink, songLink));
        showToast(R.string.song_link_already_copied);
    }

    /**
     * isCircle true posts to the WeChat timeline scene; false sends to a chat session.
     */
    private void shareSongToWechat(boolean isCircle) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = songLink;

        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = webpageObject;
        mediaMessage.title = song.getName();
        mediaMessage.description = getSongIntro(song);
        // coverBitmap must already be set through setCoverBitmap. Only the scaled copy is
        // recycled, after its bytes have been taken.
        Bitmap thumb = Bitmap.createScaledBitmap(coverBitmap, BITMAP_SIZE, BITMAP_SIZE, true);
        mediaMessage.thumbData = BitmapUtil.bitmap2Bytes(thumb);
        thumb.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxAPI.sendReq(req);
    }

    private void shareSongToQQ() {
        Bundle params = new Bundle();
        // These keys and integer values are read by the Tencent SDK when it builds the QQ share.
        params.putInt("req_type", 1);
        params.putString("title", song.getName());
        params.putString("summary", getSongIntro(song));
        params.putString("targetUrl", songLink);
        params.putString("imageUrl", song.getCover().getUrl());
        params.putString("appName", getString(R.string.app_name));
        params.putInt("cflag", 2);
        // The result reaches uiListener only if onActivityResult below passes the activity result
        // on to the SDK.
        tencentAPI.shareToQQ(getActivity(), params, uiListener);
    }

    private void shareSongToQZone() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", song.getName());
        params.putString("summary", getSongIntro(song));
        params.putString("targetUrl", songLink);
        params.putString("imageUrl", song.getCover().getUrl());
        // The QZone share also carries the song's audio URL and a list holding the cover URL.
        params.putString("audio_url", song.getAudio().getUrl());
        ArrayList<String> images = new ArrayList<String>();
        images.add(song.getCover().getUrl());
        params.putStringArrayList("imageUrl", images);
        tencentAPI.shareToQzone(getActivity(), params, uiListener);
    }

    /**
     * One listener serves both the QQ and the QZone shares and maps their outcomes to the same
     * toasts that onResponse uses for Weibo.
     */
    private IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            showToast(R.string.msg_share_success);
        }

        @Override
        public void onError(UiError uiError) {
            showToast(R.string.msg_share_failure);
        }

        @Override
        public void onCancel() {
            showToast(R.string.msg_share_cancelled);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Tencent SDK reads the activity result here and then calls uiListener with the
        // outcome.
        tencentAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fragments get no new-intent callback, so the host activity has to call this method with its
     * new intent for Weibo replies to reach onResponse.
     */
    public void onNewIntent(Intent intent) {
        weiboAPI.handleWeiboResponse(intent, this);
    }

    /**
     * Stores the cover bitmap itself. The Weibo share sends it as it is, and the WeChat share
     * scales it down to BITMAP_SIZE.
     */
    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    /**
     * The list of sharing items.
     */
    public List<ShareItem> shareItems = Arrays.asList(
            new ShareItem(R.mipmap.ic_sina_on, R.string.share_to_sina),
            new ShareItem(R.mipmap.ic_wechat, R.string.share_to_wechat_friends),
            new ShareItem(R.mipmap.ic_wxcircle, R.string.share_to_wechat_circle),
            new ShareItem(R.mipmap.ic_qq_on, R.string.share_to_qq_friends),
            new ShareItem(R.mipmap.ic_qzone_on, R.string.share_to_qqzone),
            new ShareItem(R.mipmap.ic_copy_content, R.string.copy_link)
    );

    /**
     * Gets whether current user is the owner of the song.
     */
    private boolean isOwner(Song song) {
        // Returns false when nobody is signed in. Otherwise it compares the song owner's object id
        // with the current user's object id.
        return User.currentUser() != null && song.getOwner().getObjectId().equals(User.currentUser().getObjectId());
    }

    private String getSongIntro(Song song) {
        // An empty or null intro falls back to the song's first lyric lines.
        return TextUtils.isEmpty(song.getIntro()) ? getFormattedLyrics(song) : song.getIntro();
    }

    /**
     * Gets the formatted lyrics string for sharing.
     */
    private String getFormattedLyrics(Song song) {
        String lyrics;
        try {
            StringBuilder lyricBuilder = new StringBuilder();
            // A null parse result and an IOException both produce an empty string.
            List<Sentence> lrc = LrcParser.parse(song.getLrc());
            if (lrc == null) {
                lyrics = "";
            } else {
                // Takes at most the first six lines and ends each one with " / ". For example,
                // lines a, b and c give "a / b / c / ", with the separator at the end as well.
                for (int i = 0; i < Math.min(6, lrc.size()); i++) {
                    Sentence line = lrc.get(i);
                    lyricBuilder.append(line.getContent()).append(" / ");
                }
                lyrics = lyricBuilder.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
            lyrics = "";
        }
        return lyrics;
    }

    public WeiboMultiMessage getWeiboMultiMessage() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // The owner gets the "made" text template and anyone else gets the "discover" one. Both
        // templates are filled with the song name and the link.
        int resId = isOwner(song) ? R.string.sina_share_made_song : R.string.sina_share_discover_song;
        String message = getString(resId, song.getName(), songLink);
        TextObject textObject = new TextObject();
        textObject.text = message;

        ImageObject imageObject = new ImageObject();
        // The Weibo image is the full coverBitmap, so it must be set before this point.
        imageObject.setImageObject(coverBitmap);

        weiboMessage.textObject = textObject;
        weiboMessage.mediaObject = imageObject;

        return weiboMessage;
    }

    public void shareToSina() {
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // As with WeChat, the current time in milliseconds is the transaction string.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = getWeiboMultiMessage();

        weiboAPI.sendRequest(getActivity(), request);
    }

    private class ShareListAdapter extends ArrayAdapter<ShareItem> {
        public ShareListAdapter(Context context, List<ShareItem> items) {
            // The resource id 0 is never used for inflation, because getView inflates its own row
            // layout.
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and the convertView passed in is not reused.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_social_share, null, false);

            ImageView shareIcon = (ImageView) convertView.findViewById(R.id.social_share_icon);
            TextView shareText = (TextView) convertView.findViewById(R.id.social_share_text);

            ShareItem item = getItem(position);
            shareIcon.setImageResource(item.iconResId);
            shareText.setText(item.titleResId);

            return convertView;
        }
    }

    /**
     * Pairs an icon resource with a title resource for one row of the share list.
     */
    private class ShareItem {
        private int iconResId;
        private int titleResId;

        public ShareItem(int iconResId, int titleResId) {
            this.iconResId = iconResId;
            this.titleResId = titleResId;
        }
    }
}
