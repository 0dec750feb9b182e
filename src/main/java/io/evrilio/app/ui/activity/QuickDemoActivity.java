/*
 * Turns a short typed text into a generated song, uploads it and offers it for sharing. Each step
 * starts the next from its callback: match a tune, download its notes, fetch one recommended
 * singer, download that singer's sound, generate music, get an upload token, upload, then show the
 * player and actions. Download steps continue either at once, when the file already exists, or
 * when a File event arrives on the EventBus. The steps share state through the activity's fields.
 * Every failure path ends in resetUI.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.UpCompletionHandler;

import io.evrilio.app.R;
import io.evrilio.app.creation.DownloadMgr;
import io.evrilio.app.creation.MusicGenerator;
import io.evrilio.app.creation.QiniuUploadMgr;
import io.evrilio.app.entity.File;
import io.evrilio.app.entity.Sentence;
import io.evrilio.app.entity.Singer;
import io.evrilio.app.entity.Song;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.network.model.TuneMatchResponse;
import io.evrilio.app.network.model.UploadTokenReponse;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.fragment.SongShareFragment;
import io.evrilio.app.ui.view.ChineseMarkFilter;
import io.evrilio.app.ui.view.PreviewSongPlayerView;
import io.evrilio.app.util.BitmapUtil;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.Keyboard;
import io.evrilio.app.util.LrcParser;
import io.evrilio.app.util.NetworkUtil;
import io.evrilio.app.util.ToastUtils;
import io.evrilio.app.util.ViewUtil;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class QuickDemoActivity extends BaseActivity {
    /**
     * Returns an explicit intent that opens this screen from any context.
     */
    public static Intent getIntentToMe(Context context) {
        return new Intent(context, QuickDemoActivity.class);
    }

    /**
     * Package-private so the generated binder in the same package can assign these fields
     * directly.
     */
    @Bind(R.id.demo_quick_edittext) EditText quickEditText;
    @Bind(R.id.demo_create_btn) Button createBtn;
    @Bind(R.id.demo_music_player) PreviewSongPlayerView playerView;
    @Bind(R.id.demo_action_container) View actionContainer;

    private SongShareFragment songShareFragment;
    /**
     * Set on a successful match and read by every later step. The event handler checks it for null
     * because events can arrive before any match.
     */
    TuneMatchResponse tuneMatchResponse;
    Singer recommendSinger;
    /**
     * Set when generation succeeds. onStart uses it to prepare the player again after the screen
     * was stopped.
     */
    String musicLocalPath;
    String musicUploadToken;
    String musicUploadKey;
    /**
     * Filled asynchronously by loadCoverBitmapAsyc, so it can still be null when sharing begins.
     */
    Bitmap coverBitmap;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.layout_quick_demo;
    }

    /**
     * The text is trimmed and captured as final so the 4G dialog callback matches with the same
     * words. Empty text and no network stop here before any request.
     */
    @OnClick(R.id.demo_create_btn) void startCreate() {
        final String text = quickEditText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.show(R.string.msg_please_fill_words);
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.show(R.string.msg_no_network_connection);
            return;
        }

        Keyboard.hide(this);

        // On a mobile network matching waits for the user to confirm. Cancel leaves the screen
        // untouched.
        if (NetworkUtil.is3GNetwork(this)) {
            AlertDialog dlg = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.quick_create_4G_prompt))
                    .setPositiveButton(R.string.action_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startRequestMatch(text);
                        }
                    })
                    .setNegativeButton(R.string.action_cancel, null)
                    .show();
            // The colours are set after show(), since the dialog's buttons exist only once it is
            // shown.
            dlg.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
            dlg.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
        } else {
            startRequestMatch(text);
        }
    }

    final void startRequestMatch(String text) {
        showLoading(R.string.demo_step_fetching_tune, false);
        // Stays disabled until the match reply arrives, so a second tap cannot start a parallel
        // request.
        createBtn.setEnabled(false);

        // The reply is handled by tuneMatchCallback.
        NetworkMgr.getTuneService().matchTune(text).enqueue(tuneMatchCallback);
    }

    final void loadCoverBitmapAsyc() {
        // Runs alongside the notes download with no ordering between them. On failure coverBitmap
        // keeps its previous value.
        ImageDisplayer.loadBitmap(tuneMatchResponse.getTune().getCover().getUrl(), new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@android.support.annotation.Nullable Bitmap bitmap) {
                // Scaled by compressBitmap against a size of 100 dp converted to pixels.
                coverBitmap = BitmapUtil.compressBitmap(bitmap, (int)ViewUtil.dp2px(100));
            }

            @Override
            protected void onFailureImpl(DataSource dataSource) {

            }
        });
    }

    private ApiCallback<TuneMatchResponse> tuneMatchCallback = new ApiCallback<TuneMatchResponse>() {
        @Override
        public void onSuccess(@NonNull TuneMatchResponse response) {
            createBtn.setEnabled(true);

            tuneMatchResponse = response;
            // The notes download and the cover load start together. Only the download drives the
            // pipeline forward.
            startDownloadTune();
            loadCoverBitmapAsyc();
        }

        @Override
        public void onError(@NonNull ErrorResponse response) {
            resetUI();
            ToastUtils.show(response.getErrorMessage());
        }
    };

    /**
     * Shared end point for every failure: re-enables the button, hides the share actions and
     * loading, and recycles the cover.
     */
    final void resetUI() {
        createBtn.setEnabled(true);
        actionContainer.setVisibility(View.GONE);
        hideLoading();

        recycleBitmap();

    }

    private void recycleBitmap() {
        // The cover may never have loaded, for example when matching failed.
        if (coverBitmap != null) {
            coverBitmap.recycle();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so File events keep reaching the screen
        // while it is stopped.
        EventBus.getDefault().register(this);

        // Every edit passes through ChineseMarkFilter before it becomes the text used for matching
        // and lyrics.
        quickEditText.setFilters(new InputFilter[] {new ChineseMarkFilter()});
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        playerView.release();
        recycleBitmap();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The player is stopped when the screen leaves view. onStart prepares it again from
        // musicLocalPath.
        playerView.stop();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(musicLocalPath)) {
            playerView.prepare(musicLocalPath, null);
        }
    }

    final void startDownloadTune() {
        showLoading(R.string.demo_step_download_tune, false);
        // A return equal to CODE_FILE_EXIST means there is nothing to wait for, so the pipeline
        // continues at once. Any other id means the next step waits for a File event.
        final long transId = DownloadMgr.getInstance().enqueueTuneNotes(tuneMatchResponse.getTune().getNotes());
        if (transId == DownloadMgr.CODE_FILE_EXIST) {
            startRequestSinger();
        }
    }

    /**
     * Delivered on the main thread so the UI can be updated here. The event's object id is
     * compared with the tune notes first, then with the singer's sound. A match on the notes
     * continues to the singer request, a match on the sound continues to generation, and an event
     * matching neither is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadTuneSuccessEvent(File success) {
        if (tuneMatchResponse != null
            && success.getObjectId().equals(tuneMatchResponse.getTune().getNotes().getObjectId())) {
            startRequestSinger();
        } else if (recommendSinger != null
            && success.getObjectId().equals(recommendSinger.getSound().getObjectId())) {
            startGenerateMusic();
        }
    }

    private void startRequestSinger() {
        showLoading(R.string.demo_step_featch_singer, false);
        // The reply is handled by singerCallback, which uses only the first singer returned.
        NetworkMgr.getSingerService().recommendWithLimit(0, 1).enqueue(singerCallback);
    }

    private ApiCallback<Singer[]> singerCallback = new ApiCallback<Singer[]>() {
        @Override
        public void onSuccess(@NonNull Singer[] singers) {
            // An empty array ends the pipeline, because there is no singer to download.
            if (singers.length < 1) {
                resetUI();
                showToast(R.string.song_fail_retry);
                return;
            }
            recommendSinger = singers[0];
            startDownloadSinger();
        }

        @Override
        public void onError(@NonNull ErrorResponse response) {
            resetUI();
            showToast(response.getErrorMessage());
        }
    };

    final void startDownloadSinger() {
        showLoading(R.string.demo_step_download_sound, false);
        final long id = DownloadMgr.getInstance().enqueueSinger(recommendSinger);
        // As with the notes, an existing file lets generation start at once. Otherwise it waits
        // for the File event carrying the singer's sound id.
        if (id == DownloadMgr.CODE_FILE_EXIST) {
            startGenerateMusic();
        }
    }

    private void startGenerateMusic() {
        showLoading(R.string.demo_step_generate_music, false);
        try {
            Sentence sentence = generateSentence();
            // The result comes back as a message to generateMusicHandler.
            MusicGenerator.getInstance().generate(tuneMatchResponse.getTune(), recommendSinger, sentence, false, null, generateMusicHandler);
        } catch (IOException e) {
            e.printStackTrace();
            resetUI();
            ToastUtils.show(e.getLocalizedMessage());
        }
    }

    /**
     * The sentence spans the matched lyric lines. It takes the start time and offset of the first
     * line and the end time of the last. With lines [2, 3, 4] the start comes from entry 2 and the
     * end from entry 4. A missing parse, fewer parsed entries than matched lines, or a first or
     * last line number outside the parsed entries, becomes an IOException.
     */
    private Sentence generateSentence() throws IOException {
        List<Sentence> sourceList = LrcParser.parse(tuneMatchResponse.getTune().getLrc());
        List<Integer> lineList = tuneMatchResponse.getLines();
        if (sourceList == null || sourceList.size() < lineList.size()
                || lineList.get(0) >= sourceList.size()
                || lineList.get(lineList.size() - 1) >= sourceList.size()) {
            throw new IOException();
        }
        int startTime = sourceList.get(lineList.get(0)).getStartTime();
        int offset = sourceList.get(lineList.get(0)).getOffset();
        int endTime = sourceList.get(lineList.get(lineList.size() - 1)).getEndTime();
        // The text is read again from the edit field at this point, and its trimmed length becomes
        // the lyrics length.
        final String text = quickEditText.getText().toString().trim();
        int lyricsLength = text.length();

        Sentence sentence = new Sentence(startTime, endTime, offset, lyricsLength, text);
        sentence.setModifiedContent(text);

        return sentence;
    }

    /**
     * Created with no explicit looper, so it is bound to the looper of the thread that builds the
     * activity.
     */
    private Handler generateMusicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 100 with a non-null path continues, to the upload. Code 100 without a
            // path, or any other code, resets the UI. Codes 110, 120, 130, 131 and 160 also show
            // their own toast; for example 130 shows the sounds-downloading message and then
            // resets.
            if (msg.what == 100 && msg.obj != null) {
                musicLocalPath = (String) msg.obj;
                requestUploadToken();
            } else {
                if (msg.what == 110) {
                    showToast(R.string.msg_music_generate_failed);
                }
                if (msg.what == 120) {
                    showToast(R.string.msg_music_generate_wait_for_prepare);
                }
                if (msg.what == 130) {
                    showToast(R.string.msg_sounds_downloading);
                }
                if (msg.what == 131) {
                    showToast(R.string.msg_bgm_downloading);
                }
                if (msg.what == 160) {
                    showToast(R.string.msg_generate_music);
                }
                resetUI();
            }
        }
    };

    /**
     * Chosen once per upload. The same value names the token request and the upload key.
     */
    private String musicUploadPath;

    final void requestUploadToken() {
        showLoading(R.string.demo_step_request_upload_key, false);
        musicUploadPath = QiniuUploadMgr.getMusicUploadPath();

        // The token is requested for exactly the path the file will be stored under.
        NetworkMgr.getCommonService().getUploadToken("miku-media", musicUploadPath).enqueue(new Callback<UploadTokenReponse>() {
            @Override
            public void onResponse(Response<UploadTokenReponse> response, Retrofit retrofit) {
                // A response without a body ends the pipeline the same way as a network failure.
                if (response.body() == null) {
                    showToast(R.string.msg_get_upload_music_failed);
                    resetUI();
                    return;
                }
                musicUploadToken = response.body().getResult();
                startUploadMusic();
            }

            @Override
            public void onFailure(Throwable t) {
                showToast(t.getLocalizedMessage());
                resetUI();
            }
        });

    }

    final void startUploadMusic() {
        showLoading(R.string.demo_step_upload_song, false);
        // The upload is sent with the audio/aac MIME type.
        UploadOptions options = new UploadOptions(null, "audio/aac", false, null, null);
        // The music file at musicLocalPath is stored under musicUploadPath, authorised by the
        // token just fetched.
        QiniuUploadMgr.getInstance().getUploadManager().put(musicLocalPath, musicUploadPath, musicUploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK() && response != null) {
                    // The key returned by the server, not the requested path, is what the song URL
                    // is built from.
                    musicUploadKey = response.optString("key");
                    songUploadSuccess();
                } else {
                    showToast(R.string.msg_get_upload_music_failed);
                    resetUI();
                }
            }
        }, options);
    }


    private Song song;

    final void songUploadSuccess() {
        // The audio URL is the background music host followed by the key. A host "abc/" and a key
        // "x.aac" give "abc/x.aac".
        String host = tuneMatchResponse.getTune().getBgm().getHostname();
        song = new Song()
                .setAudio(new File().setUrl(host + musicUploadKey))
                .setCover(tuneMatchResponse.getTune().getCover())
                .setName("")
                .setIntro(quickEditText.getText().toString().trim());
        // Cleared so the next share builds a new fragment for this song, not the previous one.
        songShareFragment = null;

        actionContainer.setVisibility(View.VISIBLE);
        // The player plays the local generated file, not the uploaded copy.
        playerView.prepare(musicLocalPath, null);
        hideLoading();
    }

    @OnClick(R.id.demo_share_btn)
    void shareSong() {
        // Built from the song and the cover at the first tap after each upload. Later taps only
        // show it again if it is not already added.
        if (songShareFragment == null) {
            songShareFragment = SongShareFragment.newInstance(song, true);
            songShareFragment.setCoverBitmap(coverBitmap);
        }
        if (!songShareFragment.isAdded()) {
            songShareFragment.show(getSupportFragmentManager(), "song_share_fragment");
        }
    }

    /* Forwards activity results to the share fragment */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results before any share are dropped, because no fragment exists yet.
        if (songShareFragment != null) {
            songShareFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Like activity results, new intents reach the share fragment only once it has been
        // created.
        if (songShareFragment != null) {
            songShareFragment.onNewIntent(intent);
        }
    }
}
