/*
 * Runs the creation step where a song is generated and previewed and a cover is chosen, before
 * moving on to publishing. Parameters come from the hosting activity's intent extras. For a new
 * song, the lyrics go to the pinyin service and then to the music generator, which reports back
 * through the handler; the handler stores the audio path and prepares the player. In edit mode the
 * existing song's audio and cover are used instead. The chosen cover is uploaded, and its key
 * together with the audio path gates the next action, which opens the publish screen.
 */
package io.evrilio.app.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import io.evrilio.app.R;
import io.evrilio.app.creation.MusicGenerator;
import io.evrilio.app.creation.QiniuUploadMgr;
import io.evrilio.app.entity.Sentence;
import io.evrilio.app.entity.Singer;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.Tune;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.network.model.UploadTokenReponse;
import io.evrilio.app.ui.activity.PublishSongActivity;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.ui.view.PreviewSongPlayerView;
import io.evrilio.app.util.FileUtil;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.PinyinUtil;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.library.Z;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import retrofit.Response;
import retrofit.Retrofit;

public class PreviewSongFragment extends BaseFragment {

    /**
     * Implemented by a hosting activity that can open an image picker. onAttach picks it up and
     * choosePicture calls it.
     */
    public interface ChooseImagesListener {
        void chooseImage();
    }

    @Bind(R.id.song_preview_cover)
    SimpleDraweeView coverImage;
    @Bind(R.id.music_preview_player)
    PreviewSongPlayerView songPlayerView;
    @Bind(R.id.navbar)
    NavigationBar navigationBar;

    @Bind(R.id.edit_cover_panel)
    View editCoverPanel;

    @Bind(R.id.add_cover_panel)
    View addCoverPanel;

    /**
     * Null when the activity does not implement the interface, in which case tapping the cover
     * does nothing.
     */
    private ChooseImagesListener chooseImagesListener;

    /**
     * Path of the generated audio. It stays empty until the handler receives a result, and outside
     * edit mode navBarRightClicked refuses to continue without it.
     */
    private String musicPath;
    /**
     * Storage key of the uploaded cover, or of the song's existing cover in edit mode. The next
     * action requires it to be non-empty.
     */
    private String coverUploadedKey;
    private Sentence sentence;
    private Tune tune;
    private Singer singer;
    private String coverUploadPath;
    /**
     * Used for one upload and then cleared, so each later cover choice requests a new token first.
     */
    private String coverUploadToken;
    private String eventId;
    private String draftId;
    private boolean isEditMode = false; //编辑模式
    private ArrayList<Sentence> sentences;
    private Song song;
    private String lrc;
    private String localdraftId;
    /**
     * Set by onStop so that onStart knows the edit-mode player must be prepared again.
     */
    private boolean playerStopped = false;

    //统计：是否生成完成、是否设置封面、是否预览播放，以及离开本页时的停留时长（秒数除以10）
    boolean set_cover = false;
    boolean isPreview = false;
    boolean genrateReady = false;
    long durationStartTime = 0;

    /**
     * Bound to the looper of the thread that constructs the fragment, and passed to the music
     * generator. Code 100 delivers the audio path; every other code only shows a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            //生成完成，obj 为生成的音频路径
            if (msg.what == 100) {
                // A completion message without a path is ignored, so musicPath stays empty and
                // genrateReady stays false.
                if (msg.obj != null) {
                    musicPath = (String) msg.obj;
                    songPlayerView.prepare(musicPath, lrc);
                    genrateReady = true;
                }

            }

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

        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast happens only when the activity implements the interface, so any other host
        // leaves chooseImagesListener null.
        if (getActivity() instanceof ChooseImagesListener) {
            chooseImagesListener = (ChooseImagesListener) getActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads from the activity's intent, not from fragment arguments; prepareBundle later adds
        // to these same extras.
        readParamsFromBundle(getActivity().getIntent().getExtras());
        // The cover path is fixed for the life of the fragment. The token is requested at once so
        // that it is ready when a cover is picked.
        this.coverUploadPath = QiniuUploadMgr.getCoverUploadPath();
        requestUploadToken();
    }

    private void readParamsFromBundle(Bundle bundle) {

        sentence = (Sentence) bundle.getSerializable("paremSentences");
        tune = (Tune) bundle.getSerializable("paramTune");
        singer = (Singer) bundle.getSerializable("paramSinger");
        eventId = bundle.getString("eventId");
        draftId = bundle.getString("draftId");
        localdraftId = bundle.getString("localDraftId");
        isEditMode = bundle.getBoolean("isEdit", false);
        song = (Song) bundle.getSerializable("song");
        sentences = (ArrayList<Sentence>) bundle.getSerializable("paremSentenceList");
        lrc = bundle.getString("paramModifiedLyrics");

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_preview_song;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        navigationBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navBarRightClicked();
            }
        });

        navigationBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onBackPressed()) {
                    getActivity().finish();
                }
            }
        });
        // Starts the stay timer read by onBackPressed.
        durationStartTime = System.currentTimeMillis();

        // Edit mode needs song to be present. It shows the existing cover and audio and skips
        // generation. Otherwise a placeholder cover is shown and generation starts below.
        if (isEditMode) {//编辑模式
            ImageDisplayer.display(song.getCover().getUrl(), coverImage);
            coverUploadedKey = song.getCover().getPath();
            songPlayerView.prepare(song.getAudio().getUrl(), lrc);
            songPlayerView.setEdit(isEditMode);
            showEditCoverPanel();

        } else {
            coverImage.setImageResource(R.drawable.bg_preview_image);
            showAddCoverPanel();
        }

        songPlayerView.setOnPreviewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPreview = true;
                TrackUtil.trackEvent("create.flow_preview_view.preview.click");
            }
        });

        if (!isEditMode) {
            generateMusic();
        }
    }

    private void requestUploadToken() {
        // A missing token only shows a toast here, because onCoverSelected requests one again when
        // a cover is picked.
        NetworkMgr.getCommonService().getUploadToken("miku-picture", coverUploadPath).enqueue(new retrofit.Callback<UploadTokenReponse>() {
            @Override
            public void onResponse(Response<UploadTokenReponse> response, Retrofit retrofit) {
                if (response.body() != null) {
                    coverUploadToken = response.body().getResult();
                } else {
                    showToast(R.string.msg_get_upload_token_failed);
                }
            }

            @Override
            public void onFailure(Throwable t) {
                showToast(R.string.msg_get_upload_token_failed);
            }
        });
    }


    private void generateMusic() {
        // When the tune's and singer's files are not ready, nothing starts here. The next tap on
        // the navigation bar's right button calls this method again.
        boolean filesPrepared = MusicGenerator.getInstance().isFilePrepared(tune, singer);
        if (filesPrepared) {
            songPlayerView.updateProgressText(singer.getName() + "正在发呆...");

            String[] sentencesArray = new String[sentences.size()];

            // One entry per sentence, using its modified text.
            for (int i = 0; i < sentences.size(); i++) {
                sentencesArray[i] = sentences.get(i).getModifiedContent();
            }

            NetworkMgr.getPinyinService().pinyin(sentencesArray).enqueue(new ApiCallback<String[]>() {
                @Override
                public void onSuccess(@NonNull String[] result) {
                    super.onSuccess(result);
                    ArrayList<String> pinyinArray = new ArrayList<>();
                    // Each returned line is split by PinyinUtil, and the pieces are joined into
                    // one flat array. For example, lines that split into 3 and 4 items give 7
                    // entries.
                    for (int i = 0; i < result.length; i++) {
                        String[] pinyinLine = PinyinUtil.parse(result[i]);
                        pinyinArray.addAll(Arrays.asList(pinyinLine));
                    }
                    String[] pinyins = new String[pinyinArray.size()];
                    pinyinArray.toArray(pinyins);
                    MusicGenerator.getInstance().generate(tune, singer, sentence, pinyins, handler);
                    bindProgressListener();
                }

                @Override
                public void onError(@NonNull ErrorResponse reason) {
                    super.onError(reason);
                    // Generation still runs when the pinyin request fails, only with null in place
                    // of the pinyin array.
                    MusicGenerator.getInstance().generate(tune, singer, sentence, null, handler);
                    bindProgressListener();
                }
            });
        }
    }

    private void bindProgressListener() {
        // Progress values go straight to the player, while the text changes are posted to the view
        // so they run on its UI thread.
        MusicGenerator.getInstance().setProgressListener(new Z.ProgressListener() {
            @Override
            public void onProgressUpdate(Z.Phase status, float progress) {
                // The check skips updates once the bound view field has been cleared.
                if (songPlayerView != null) {
                    songPlayerView.updateProgress(progress);
                    if (status == Z.Phase.PACKAGEAAC) {
                        songPlayerView.post(new Runnable() {
                            @Override
                            public void run() {
                                songPlayerView.updateProgressText(singer.getName() + "正在录音...");
                            }
                        });
                    } else if (status == Z.Phase.GENERATE) {
                        songPlayerView.post(new Runnable() {
                            @Override
                            public void run() {
                                songPlayerView.updateProgressText(singer.getName() + "正在阅读歌词...");
                            }
                        });
                    }
                }
            }
        });
    }


    private void navBarRightClicked() {
        // The checks run in order. A cover is required first, then generated audio outside edit
        // mode. Missing audio retries generation, and the publish screen opens only when both are
        // present.
        if (TextUtils.isEmpty(coverUploadedKey)) {
            showToast(R.string.msg_choose_cover);
            TrackUtil.trackEvent("create.flow_preview_next", null, "result", "fail", "fail.reason", "no_cover");
        } else if (!isEditMode && TextUtils.isEmpty(musicPath)) {
            showToast(R.string.msg_generate_music);
            TrackUtil.trackEvent("create.flow_preview_next", null, "result", "fail", "fail.reason", "generate_not_complete");
            generateMusic();
        } else {
            TrackUtil.trackEvent("create.flow_preview_next", null, "result", "success");
            Bundle bundle = prepareBundle();
            startActivity(PublishSongActivity.getIntentToMe(getActivity(), bundle));
        }
    }

    @NonNull
    private Bundle prepareBundle() {
        // Adds to the activity's extras, so everything this screen received is passed on together
        // with the audio path, cover key and draft ids.
        Bundle bundle = getActivity().getIntent().getExtras();
        bundle.putString("paramMusicPath", musicPath);
        bundle.putString("paramCoverPath", coverUploadedKey);
        bundle.putString("localDraftId", localdraftId);
        // The draft and event ids are added only when non-empty.
        if (!TextUtils.isEmpty(draftId)) {
            bundle.putSerializable("draftId", draftId);
        }
        if (!TextUtils.isEmpty(eventId)) {
            bundle.putSerializable("eventId", eventId);
        }
        return bundle;
    }

    @OnClick(R.id.song_preview_cover)
    protected void choosePicture() {
        if (chooseImagesListener != null) {
            chooseImagesListener.chooseImage();
        }
    }

    private void onCoverSelected(final Uri output) {
        // Recorded for the leave event even if the upload later fails.
        set_cover = true;
        // Reuses the token fetched in onCreate when one is present. Otherwise it fetches a token
        // and uploads from that callback.
        if (!TextUtils.isEmpty(this.coverUploadToken)) {
            uploadCover(output);
        } else {
            NetworkMgr.getCommonService().getUploadToken("miku-picture", coverUploadPath).enqueue(new retrofit.Callback<UploadTokenReponse>() {
                @Override
                public void onResponse(Response<UploadTokenReponse> response, Retrofit retrofit) {
                    if (response.body() == null) {
                        showToast(R.string.msg_get_upload_token_failed);
                        return;
                    }
                    coverUploadToken = response.body().getResult();
                    uploadCover(output);
                }

                @Override
                public void onFailure(Throwable t) {
                    showToast(R.string.msg_get_upload_token_failed);
                }
            });
        }
    }

    private void uploadCover(Uri output) {
        // The loading overlay is hidden on both exit paths: a read failure below, or the upload's
        // completion callback.
        activity.showLoading(R.string.msg_is_uploading_cover);

        byte[] coverBytesData = null;
        try {
            coverBytesData = FileUtil.getBytes(getActivity().getContentResolver().openInputStream(output));
        } catch (IOException e) {
            e.printStackTrace();
            showToast(R.string.msg_cover_uploading_failed);
            activity.hideLoading();
            return;
        }

        // Each upload goes to the same coverUploadPath. On success the key from the response
        // becomes coverUploadedKey; on failure the previous key stays.
        QiniuUploadMgr.getInstance().getUploadManager().put(coverBytesData, coverUploadPath, coverUploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK() && response != null) {
                    coverUploadedKey = response.optString("key");
                } else {
                    showToast(R.string.msg_cover_uploading_failed);
                }

                // Cleared after success and failure alike, so the next cover choice fetches a new
                // token.
                coverUploadToken = null;
                activity.hideLoading();
            }
        }, null);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Because the player is stopped on each onStop, onStart must prepare it again.
        songPlayerView.stop();
        playerStopped = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-prepares the player stopped in onStop, from generated audio or, in edit mode, the
        // song's existing audio.
        if (!TextUtils.isEmpty(musicPath)) {
            songPlayerView.prepare(musicPath, lrc);
        } else if (isEditMode && playerStopped) {
            songPlayerView.prepare(song.getAudio().getUrl(), lrc);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        songPlayerView.release();
    }

    /**
     * Called with the picked image. It shows the image at once, switches to the edit-cover panel,
     * and then starts the upload.
     */
    public void setCoverImage(Uri output) {
        showEditCoverPanel();
        coverImage.setImageURI(output);
        onCoverSelected(output);
    }

    /**
     * Returns true to take over the back action while the generator is packaging or mixing.
     * Otherwise it logs the leave event and returns false, and the caller then finishes the
     * activity.
     */
    public boolean onBackPressed() {
        if (MusicGenerator.getInstance().isPackagingAAC() || MusicGenerator.getInstance().isMixing()) {
            showToast("合成中，请稍等...");
            return true;
        } else {
            // Whole seconds are divided by 10 with truncation. For example, 125000 ms gives 125 s
            // and a duration of 12.
            int duration = (int) ((System.currentTimeMillis() - durationStartTime) / 1000 / 10);
            TrackUtil.trackEvent("create.flow_preview_view.leave", null, "generate_ready", String.valueOf(genrateReady), "set_cover", String.valueOf(set_cover), "isPreview", String.valueOf(isPreview), "duration", String.valueOf(duration));
            return false;
        }
    }

    private void showEditCoverPanel() {
        // INVISIBLE keeps the hidden panel's space, so switching between the two panels does not
        // shift the layout.
        addCoverPanel.setVisibility(View.INVISIBLE);
        editCoverPanel.setVisibility(View.VISIBLE);
    }

    private void showAddCoverPanel() {
        addCoverPanel.setVisibility(View.VISIBLE);
        editCoverPanel.setVisibility(View.INVISIBLE);
    }


}
