/*
 * Builds and sends share payloads for one song to WeChat, QQ, QZone and Weibo, and also offers a
 * copy-link action. These methods fill in the share hooks declared by the base fragment.
 * newInstance stores the song and an audio-or-page flag in the fragment arguments. onCreate reads
 * them back and derives songLink from the song's object id, and every share method then reads
 * these fields. The cover bitmap is optional and comes in from outside through setCoverBitmap, so
 * it should be set before a share that needs a thumbnail or image. Share descriptions use the song
 * intro, or up to six lyric lines when the intro is empty.
 */
package io.evrilio.app.ui.fragment;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MusicObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import io.evrilio.app.R;
import io.evrilio.app.entity.Sentence;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.User;
import io.evrilio.app.util.BitmapUtil;
import io.evrilio.app.util.LrcParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SongShareFragment extends BaseShareFragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back; the two must stay in step.
     */
    private static final String PARAM_AUDIO_SHARE = "audioShare";
    private static final String PARAM_SONG = "song";
    private Song song;
    /**
     * Optional cover given through setCoverBitmap. Only the WeChat path checks it for null or
     * recycled before use; the Weibo image and music objects receive it directly.
     */
    private Bitmap coverBitmap;
    /**
     * When true, the WeChat, QQ/QZone and Weibo payloads carry the song's audio URL instead of
     * only the page link.
     */
    private boolean shareSongAudio;
    /**
     * Set in onCreate, and only when a song is present.
     */
    private String songLink;

    /**
     * Edge length in pixels of the square WeChat thumbnail scaled from the cover.
     */
    private final static int BITMAP_SIZE = 72;

    /**
     * Defaults to sharing the song page rather than its audio.
     */
    public static SongShareFragment newInstance(Song song) {
        return newInstance(song, false);
    }

    /**
     * Stores the song with putSerializable, so Song must be Serializable. Keeping both values in
     * the arguments lets them survive fragment recreation.
     */
    public static SongShareFragment newInstance(Song song, boolean shareAudio) {
        SongShareFragment songShareFragment = new SongShareFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_SONG, song);
        args.putBoolean(PARAM_AUDIO_SHARE, shareAudio);
        songShareFragment.setArguments(args);
        return songShareFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so the fragment must be created through
        // newInstance.
        song = (Song) getArguments().getSerializable(PARAM_SONG);
        shareSongAudio = getArguments().getBoolean(PARAM_AUDIO_SHARE);

        // A missing song dismisses the sheet and shows a load-failure toast, and songLink stays
        // null.
        if (song == null) {
            dismiss();
            showToast(R.string.song_loading_failed);
        } else {
            songLink = "http://evrilio.io/song/" + song.getObjectId();
        }
    }

    @Override
    protected void copyLink() {
        // The link serves as both the plain text and the HTML text of the clip, labelled with the
        // song name.
        clipboardManager.setPrimaryClip(ClipData.newHtmlText(song.getName(), songLink, songLink));
        showToast(R.string.song_link_already_copied);
    }

    @Override
    protected void shareToWechat(boolean shareToFriendCircle) {
        WXMediaMessage msg = new WXMediaMessage();

        msg.mediaObject = getWXMediaObject();

        msg.title = song.getName();

        msg.description = getSongIntro(song);

        // The thumbnail is skipped when no cover was given or the cover is already recycled. The
        // scaled copy is recycled once it is turned into bytes, because the message keeps only the
        // bytes.
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            Bitmap bmp = Bitmap.createScaledBitmap(coverBitmap, BITMAP_SIZE, BITMAP_SIZE, true);
            msg.thumbData = BitmapUtil.bitmap2Bytes(bmp);
            bmp.recycle();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Timeline posts to the friend circle; Session sends to a chat.
        req.scene =
                shareToFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxAPI.sendReq(req);
    }

    /**
     * In audio mode this returns a music object pointing at the song's audio URL; otherwise it
     * returns a web page object pointing at songLink.
     */
    @NonNull
    private WXMediaMessage.IMediaObject getWXMediaObject() {
        WXMediaMessage.IMediaObject object;
        if (shareSongAudio) {
            WXMusicObject musicObject = new WXMusicObject();
            musicObject.musicUrl = song.getAudio().getUrl();
            object = musicObject;
        } else {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = songLink;
            object = webpageObject;
        }
        return object;
    }

    @Override
    protected void shareToQQ() {
        // Starts from the mode-specific bundle, then adds the title, summary, link and cover
        // fields used in both modes.
        final Bundle params = initQQShareBundle();
        params.putString("title", song.getName());
        params.putString("summary", getSongIntro(song));
        params.putString("targetUrl", songLink);
        params.putString("imageUrl", song.getCover().getUrl());
        params.putString("appName", getString(R.string.app_name));
        params.putInt("cflag", 2);
        tencentAPI.shareToQQ(getActivity(), params, uiListener);
    }

    // Audio share (type 2) when sharing the song audio, otherwise type 1
    private Bundle initQQShareBundle() {
        final Bundle params = new Bundle();
        if (shareSongAudio) {
            params.putInt("req_type", 2);
            params.putSerializable("audio_url", song.getAudio().getUrl());
        } else {
            params.putInt("req_type", 1);
        }
        return params;
    }

    @Override
    protected void shareToQZone() {
        final Bundle params = initQQShareBundle();
        params.putString("title", song.getName());
        params.putString("summary", getSongIntro(song));
        params.putString("targetUrl", songLink);
        params.putString("imageUrl", song.getCover().getUrl());
        // The cover URL is also supplied as a one-element list.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(song.getCover().getUrl());
        params.putStringArrayList("imageUrl", imageUrls);
        tencentAPI.shareToQzone(getActivity(), params, uiListener);
    }

    @Override
    protected void shareToSina() {
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // Millisecond timestamp as transaction id, as in the WeChat request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = getWeiboMultiMessage();
        weiboAPI.sendRequest(getActivity(), request);
    }

    public void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    /**
     * True only when a user is logged in and their object id equals the song owner's. It picks the
     * Weibo text template.
     */
    private boolean isOwner(Song song) {
        return User.currentUser() != null && song.getOwner().getObjectId().equals(User.currentUser().getObjectId());
    }

    /**
     * Uses the intro when it is non-empty, otherwise the formatted lyrics; either may give an
     * empty string.
     */
    private String getSongIntro(Song song) {
        return TextUtils.isEmpty(song.getIntro()) ? getFormattedLyrics(song) : song.getIntro();
    }

    /**
     * Joins the first six parsed lyric lines, each followed by " / ", so a separator trails: lines
     * "a" and "b" give "a / b / ". A null parse result or an IOException gives an empty string.
     */
    private String getFormattedLyrics(Song song) {
        String result;
        try {
            StringBuilder sb = new StringBuilder();
            List<Sentence> sentences = LrcParser.parse(song.getLrc());
            if (sentences == null) {
                result = "";
            } else {
                for (int i = 0; i < Math.min(6, sentences.size()); i++) {
                    sb.append(sentences.get(i).getContent()).append(" / ");
                }
                result = sb.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    public WeiboMultiMessage getWeiboMultiMessage() {
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // The template depends on ownership and is filled with the song name and songLink.
        String text =
                getString(isOwner(song) ? R.string.sina_share_made_song : R.string.sina_share_discover_song,
                        song.getName(), songLink);
        TextObject textObject = new TextObject();
        textObject.text = text;
        weiboMessage.textObject = textObject;

        // Audio mode attaches a music card; otherwise the cover bitmap is attached as an image.
        weiboMessage.mediaObject = shareSongAudio ? getSinaMusicObject() : getSinaImageObject();
        return weiboMessage;
    }

    @NonNull
    private ImageObject getSinaImageObject() {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(coverBitmap);
        return imageObject;
    }

    @NonNull
    private MusicObject getSinaMusicObject() {
        MusicObject musicObject = new MusicObject();
        // A freshly generated GUID identifies each music object.
        musicObject.identify = Utility.generateGUID();
        musicObject.title = song.getName();
        musicObject.description = song.getIntro();
        musicObject.setThumbImage(coverBitmap);
        // actionUrl points at the audio file, while both data URLs point at the song page link.
        musicObject.actionUrl = song.getAudio().getUrl();
        musicObject.dataUrl = songLink;
        musicObject.dataHdUrl = songLink;
        musicObject.duration = 10;
        musicObject.defaultText = song.getIntro();
        return musicObject;
    }
}
