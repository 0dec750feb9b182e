/*
 * Lets the user rewrite each line of a tune's lyrics, hear one line as generated audio, and then
 * go on to a full-song preview. onCreate reads the tune, the singer and any earlier draft text
 * from the activity's intent extras. The lyrics list built there is shared by the adapter, the
 * background save thread and the handler. Between onStart and onStop a thread writes the lyrics
 * into a draft Song every 10 seconds, and onPause and the next button also save it.
 * modifyLyricsHandler receives the results of work done off this thread, and its message codes
 * drive the loading overlay, the toasts and refreshes of the list.
 */
package io.evrilio.app.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.creation.DownloadMgr;
import io.evrilio.app.creation.MusicGenerator;
import io.evrilio.app.creation.MusicPathUtils;
import io.evrilio.app.entity.Sentence;
import io.evrilio.app.entity.Singer;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.Tune;
import io.evrilio.app.entity.User;
import io.evrilio.app.entity.repository.SongRepository;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.activity.ChooseSingerActivity;
import io.evrilio.app.ui.activity.PreviewSongActivity;
import io.evrilio.app.ui.adapter.LyricsRecyclerAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.util.LrcParser;
import io.evrilio.app.util.MD5;
import io.evrilio.app.util.PinyinUtil;
import io.evrilio.app.util.TipUtil;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.library.Z;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModifyLyricsFragment extends BaseFragment {
    /**
     * Request code for ChooseSingerActivity, matched in onActivityResult before the returned
     * singer is accepted.
     */
    private static final int REQUEST_SWITCH_SINGER = 1001;

    @BindColor(R.color.evrilioBlue)
    protected int colorGreen;
    @Bind(R.id.lyrics_recycler_view)
    RecyclerView lyricRecyclerView;
    @Bind(R.id.lyrics_name)
    TextView lyricNameText;
    @Bind(R.id.lyrics_info)
    TextView lyricInfoText;
    @Bind(R.id.navbar)
    NavigationBar navigationBar;
    @Bind(R.id.tip)
    TextView tip;
    @Bind(R.id.tip_container)
    View tipContainer;

    private Singer singer;
    private Tune tune;
    /**
     * The same list object is handed to LyricsRecyclerAdapter and read by the save thread. For
     * that reason loadInitialDraftSong replaces its contents in place instead of assigning a new
     * list.
     */
    private ArrayList<Sentence> lyrics;
    private String eventId;
    private LyricsRecyclerAdapter adapter;

    private Song draftSong;
    /**
     * objectId of the draft Song record. It is either read from the extras or generated from a
     * timestamp hash.
     */
    private String localDraftId;
    private String draftId;
    private SongRepository draftSongRepository;
    /**
     * Loop condition for the save thread. onStart sets it and onStop clears it, and the thread
     * only checks it after each 10-second sleep.
     */
    private boolean isSaveThreadActive = false;
    /**
     * Set when the extras carried paramModifiedLyrics. While it is set, saveDraft does nothing and
     * the save thread skips loadInitialDraftSong.
     */
    private boolean isDraftFromEvent = false;
    private boolean isFromDraft = false;

    private MediaPlayer mediaPlayer;

    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs the
     * fragment. The handler is also passed to MusicGenerator.checkReady and
     * MusicGenerator.generate. Each branch below first checks that the activity is still alive,
     * because messages can arrive after it has finished.
     */
    private Handler modifyLyricsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // Code 100 carries the path of an existing audio file. The overlay is closed and the
            // clip is played.
            if (msg.what == 100 && msg.obj != null) {
                String musicPath = (String) msg.obj;
                activity.hideLoading();
                previewSound(musicPath);
            }

            if (msg.what == 110) {
                activity.hideLoading();
                showToast(R.string.msg_music_generate_failed);
            }

            // Each 2000 ms postDelayed here and below turns the overlay into a two-second notice.
            // The progress is not updated while it is showing.
            if (msg.what == 120) {
                activity.hideLoading();
                activity.showLoading(getString(R.string.msg_music_generate_wait_for_prepare));
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideLoading();
                    }
                }, 2000);
            }

            if (msg.what == 131) {
                activity.hideLoading();
                // query returns the download state of the tune's BGM as text. A numeric string
                // such as "42.7" is shown as 42 percent, because the cast truncates it. Text that
                // is not a number falls back to a plain toast.
                String descContent = DownloadMgr.getInstance().query(tune.getBgm());
                if (!TextUtils.isEmpty(descContent)) {
                    double percent;
                    try {
                        percent = Double.parseDouble(descContent);
                    } catch (Exception e) {
                        showToast(R.string.msg_bgm_downloading);
                        return;
                    }

                    activity.showLoading(getString(R.string.msg_bgm_downloading_with_progress),
                            (int) percent);
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.hideLoading();
                        }
                    }, 2000);
                } else {
                    showToast(R.string.msg_bgm_downloading);
                }
            }

            if (msg.what == 130) {
                activity.hideLoading();
                // Same progress handling as code 131, but for the singer's sound download and with
                // its own error strings.
                String descContent = DownloadMgr.getInstance().query(singer.getSound());
                if (!TextUtils.isEmpty(descContent)) {
                    double percent;
                    try {
                        percent = Double.parseDouble(descContent);
                    } catch (Exception e) {
                        showToast(R.string.msg_sounds_download_error);
                        return;
                    }
                    activity.showLoading(getString(R.string.msg_sounds_downloading_with_progress),
                            (int) percent);
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.hideLoading();
                        }
                    }, 2000);
                } else {
                    showToast(R.string.msg_sounds_download_error);
                }
            }

            // Lets the posted replacement of the list contents refresh the adapter from this
            // thread.
            if (msg.what == 140 && adapter != null) {
                adapter.notifyDataSetChanged();
            }

            if (msg.what == 150) {
                showToast(R.string.msg_sounds_invalid_character);
            }

            if (msg.what == 160) {
                showToast(R.string.msg_generate_music);
            }
        }
    };


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_modify_lyrics;
    }

    /**
     * Runs when the next button is tapped. The draft is saved first. Then the checks run in this
     * order: a running download, then BGM preparation, and only after those the readiness of the
     * files and the lyrics. nextPage is reached only when the WAV check passes, every line is
     * valid and the files are prepared.
     */
    private void navBarRightClicked() {
        saveDraft();
        boolean isValid = getLyricCompleteLines() == lyrics.size();
        boolean isFilePrepared = MusicGenerator.getInstance().isFilePrepared(
                tune, singer);
        boolean isBGMPrepareing = MusicGenerator.getInstance()
                .isBgmPrepareing();

        // Any one of the three downloads blocks moving on. Only the BGM and sound downloads have a
        // progress branch, so a download of notes alone falls through to msg_file_not_ready.
        boolean isDownloading = DownloadMgr.getInstance()
                .isDownloading(tune.getBgm())
                || DownloadMgr.getInstance().isDownloading(singer.getSound())
                || DownloadMgr.getInstance().isDownloading(tune.getNotes());
        if (isDownloading) {
            activity.hideLoading();
            String bgmProgress = DownloadMgr.getInstance()
                    .query(tune.getBgm());
            String voiceProgress = DownloadMgr.getInstance().query(
                    singer.getSound());

            // When both have progress, the BGM progress wins.
            if (!TextUtils.isEmpty(bgmProgress)) {
                double percent;
                try {
                    percent = Double.parseDouble(bgmProgress);
                } catch (Exception e) {
                    showToast(R.string.msg_bgm_downloading);
                    return;
                }
                activity.showLoading(getString(R.string.msg_bgm_downloading_with_progress), (int) percent);
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideLoading();
                    }
                }, 2000);
            } else if (!TextUtils.isEmpty(voiceProgress)) {
                double percent;
                try {
                    percent = Double.parseDouble(voiceProgress);
                } catch (Exception e) {
                    showToast(R.string.msg_sounds_download_error);
                    return;
                }
                activity.showLoading(getString(R.string.msg_sounds_downloading_with_progress), (int) percent);
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideLoading();
                    }
                }, 2000);
            } else {
                activity.showLoading(R.string.msg_file_not_ready);
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideLoading();
                    }
                }, 2000);
            }
        } else if (isBGMPrepareing) {
            activity.showLoading(R.string.msg_music_generate_wait_for_prepare);
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.hideLoading();
                }
            }, 2000);
        } else {
            // This branch shows the overlay but does not return, so the checks below still run.
            // checkWav can start a WAV conversion even when the files are not ready.
            if (!isFilePrepared) {
                activity.showLoading(R.string.msg_file_not_ready);
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideLoading();
                    }
                }, 2000);
            }
            if (!checkWav()) {
                activity.showLoading(R.string.msg_music_generate_wait_for_prepare);
                getView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.hideLoading();
                    }
                }, 2000);
            } else if (!isValid) {
                TrackUtil.trackEvent("create.flow_write.lyric_next", null, "result", "fail", "fail.reason", "lyric_not_completed");
                new AlertDialog.Builder(activity)
                        .setMessage(R.string.lyric_not_completed)
                        .setPositiveButton(R.string.action_continue_modify_lyric,
                                null)
                        .show()
                        .getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(getResources().getColor(R.color.evrilioBlue));
            } else if (isFilePrepared) {
                nextPage();
            }
        }
    }

    /**
     * Builds on the launching intent's extras, so entries such as paramTune also travel on to
     * PreviewSongActivity. draftId and eventId are written only when they are non-empty. The
     * lyrics go three ways: as one joined sentence, as the list itself, and as LRC text.
     */
    private void nextPage() {
        TrackUtil.trackEvent("create.flow_write.lyric_next", null, "result", "success");
        Bundle bundle = getActivity().getIntent().getExtras();
        if (!TextUtils.isEmpty(draftId)) {
            bundle.putSerializable("draftId", draftId);
        }
        if (!TextUtils.isEmpty(eventId)) {
            bundle.putSerializable("eventId", eventId);
        }
        bundle.putSerializable("paramSinger", singer);
        bundle.putSerializable("paremSentences", getCombinedSentence());
        bundle.putSerializable("paremSentenceList", lyrics);
        bundle.putString("paramModifiedLyrics",
                LrcParser.parseLrcs(lyrics));
        bundle.putString("localDraftId", localDraftId);
        startActivity(PreviewSongActivity.getIntentToMe(getActivity(), bundle));
    }

    /**
     * Joins every line's modified text with no separator. For example, lines "ab" and "cd" give
     * "abcd". The numeric fields are all zero, and both content and modified content hold the
     * joined text.
     */
    private Sentence getCombinedSentence() {
        StringBuilder lyricBuilder = new StringBuilder();
        for (Sentence sentence : lyrics) {
            lyricBuilder.append(sentence.getModifiedContent());
        }
        Sentence combinedSentence = new Sentence(0, 0, 0, 0, lyricBuilder.toString());
        combinedSentence.setModifiedContent(lyricBuilder.toString());
        return combinedSentence;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaPlayer = new MediaPlayer();
        Bundle bundle = getActivity().getIntent().getExtras();
        tune = (Tune) bundle.getSerializable("paramTune");
        singer = (Singer) bundle.getSerializable("paramSinger");
        isFromDraft = bundle.getBoolean("isFromDraft");
        eventId = bundle.getString("eventId");
        draftId = bundle.getString("draftId");
        localDraftId = bundle.getString("localDraftId");
        draftSongRepository = new SongRepository(getContext());

        try {
            lyrics = (ArrayList<Sentence>) LrcParser.parse(tune.getLrc());
            loadDraftSentence();
        } catch (IOException e) {
            showToast(R.string.msg_lyric_parse_error);
            if (lyrics == null) {
                lyrics = new ArrayList<>();
                getActivity().finish();
            }
        }
    }

    private void loadDraftSentence() throws IOException {
        String draftLrc = getActivity().getIntent().getExtras().getString("paramModifiedLyrics");
        if (!TextUtils.isEmpty(draftLrc)) {
            isDraftFromEvent = true;
            List<Sentence> drafts = LrcParser.parse(draftLrc);
            for (int i = 0; i < Math.min(drafts.size(), lyrics.size()); i++) {
                lyrics.get(i).setModifiedContent(drafts.get(i).getContent());
            }
        }
    }

    /**
     * Called on the save thread. It creates or rebuilds the draft Song, stores it, and merges the
     * tune's LRC with the stored draft LRC through the two-argument parse. The result is handed to
     * the handler's thread, where the list is replaced and code 140 refreshes the adapter.
     */
    private void loadInitialDraftSong() {
        try {
            if(isFromDraft) {
                generateDraftSong(localDraftId);
            } else if (draftSong == null) {
                generateDraftSong();
            }
            draftSong = draftSongRepository.saveDraftSong(draftSong);
            final List<Sentence> draftedLyrics = LrcParser.parse(tune.getLrc(), draftSong.getLrc());
            // The list is changed in place, on the handler's thread, because the adapter holds
            // this same list object.
            modifyLyricsHandler.post(new Runnable() {
                @Override
                public void run() {
                    lyrics.clear();
                    lyrics.addAll(draftedLyrics);
                    modifyLyricsHandler.sendEmptyMessage(140);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void generateDraftSong() {
        // A new draft ID is the MD5 of the current time in milliseconds, written as decimal text.
        localDraftId = MD5.encode(String.valueOf(System.currentTimeMillis()));
        generateDraftSong(localDraftId);
    }

    private void generateDraftSong(String draftId) {
        draftSong = new Song().setSinger(singer).setTune(tune).setOwner(User.currentUser());
        draftSong.setObjectId(draftId);
        draftSong.setIsDraft(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each onStart starts a new save thread. The flag ends the loop of that thread after the
        // sleep that is running when onStop is called.
        isSaveThreadActive = true;
        startSaveDraft();
    }

    @Override
    public void onStop() {
        super.onStop();
        isSaveThreadActive = false;
    }

    private void startSaveDraft() {
        if (isSaveThreadActive) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The first start, with no event draft, creates and loads the draft before
                        // the loop begins. Later starts find draftSong already set and go straight
                        // to the loop.
                        if (isDraftFromEvent || draftSong != null) {
                            while (isSaveThreadActive) {
                                // The sleep comes before the write, so the first autosave happens
                                // 10 seconds after start. An InterruptedException or a save
                                // failure ends the thread.
                                Thread.sleep(10000);
                                Log.e("####", "save draft");
                                draftSong.setLrc(LrcParser.parseLrcs(lyrics));
                                draftSongRepository.updateDraftSongLrc(draftSong);
                            }
                        } else {
                            loadInitialDraftSong();
                            while (isSaveThreadActive) {
                                Thread.sleep(10000);
                                Log.e("####", "save draft");
                                draftSong.setLrc(LrcParser.parseLrcs(lyrics));
                                draftSongRepository.updateDraftSongLrc(draftSong);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lyricNameText.setText(getString(R.string.song_singer) + singer.getName());
        // The header starts at 0 completed. refreshHeader recomputes it whenever the adapter
        // reports an edit.
        buildLyricInfo(0, lyrics.size());

        lyricRecyclerView.setHasFixedSize(true);
        lyricRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        lyricRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Puts l_space pixels below every row, the last row included.
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.l_space);
            }
        });
        adapter = new LyricsRecyclerAdapter(lyrics, refreshHeaderListener);
        lyricRecyclerView.setAdapter(adapter);

        navigationBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navBarRightClicked();
            }
        });

        navigationBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        if (TipUtil.isTipReady()) {
            tipContainer.setVisibility(View.VISIBLE);
            tip.setText(TipUtil.getRandomTip());
        } else {
            tipContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks from the adapter: one recounts completed lines for the header, the other previews
     * a single line as audio.
     */
    private LyricsRecyclerAdapter.LyricItemListener refreshHeaderListener = new LyricsRecyclerAdapter.LyricItemListener() {
        @Override
        public void refreshHeader() {
            int count = getLyricCompleteLines();
            buildLyricInfo(count, lyrics.size());
        }

        @Override
        public void previewSound(final Sentence sentence) {
            TrackUtil.trackEvent("create.flow_write.lyric_single.preview");
            //check invalid character
            Pattern p = Pattern.compile("[^\u4e00-\u9fa5]");
            String modifiedContent = sentence.getModifiedContent();
            Matcher m = p.matcher(modifiedContent);
            if (m.find()) {
                Toast.makeText(getActivity(), R.string.msg_error_for_no_chinese_characters, Toast.LENGTH_SHORT).show();
                return;
            }

            final String destDir = MusicPathUtils.createDestDir(tune, singer);
            // The cache name is the MD5 of the line's offset followed by its text. The same text
            // at the same offset reuses the .aac already generated, while new wording produces a
            // new file.
            String musicFileName = MD5.encode(sentence.getOffset() + sentence.getModifiedContent());
            final String musicPath = destDir + "/" + musicFileName + ".aac";
            if (new File(musicPath).exists()) {
                Message message = new Message();
                message.what = 100;
                message.obj = musicPath;
                modifyLyricsHandler.sendMessage(message);
            } else {
                // When the generator reports not ready, the preview stops here. The handler is
                // passed along with the call.
                boolean isReady = MusicGenerator.getInstance().checkReady(tune, singer, modifyLyricsHandler);
                if (!isReady) {
                    return;
                }
                activity.showLoading(R.string.msg_is_coverting_pinyin);
                NetworkMgr.getPinyinService()
                        .pinyin(new String[]{sentence.getModifiedContent()})
                        .enqueue(new ApiCallback<String[]>() {
                            @Override
                            public void onSuccess(@NonNull String[] result) {
                                super.onSuccess(result);
                                ArrayList<String> pinyinArray = new ArrayList<>();
                                // The service can return several strings. Each one is split by
                                // PinyinUtil.parse, and the pieces are flattened in order into one
                                // array for generate.
                                for (int i = 0; i < result.length; i++) {
                                    String[] pinyinLine = PinyinUtil.parse(result[i]);
                                    pinyinArray.addAll(Arrays.asList(pinyinLine));
                                }
                                String[] pinyins = new String[pinyinArray.size()];
                                pinyinArray.toArray(pinyins);

                                activity.hideLoading();
                                activity.showLoading(R.string.msg_is_mixing_sentence);
                                MusicGenerator.getInstance().generate(tune, singer,
                                        sentence.getModifiedContent(),
                                        sentence.getOffset(),
                                        sentence.getOffset() + sentence.getLength(),
                                        sentence.getStartTime(),
                                        sentence.getEndTime(),
                                        true, pinyins,
                                        modifyLyricsHandler);
                            }

                            @Override
                            public void onError(@NonNull ErrorResponse reason) {
                                super.onError(reason);

                                // Generation still goes ahead when the pinyin lookup fails, only
                                // with null pinyins.
                                activity.hideLoading();
                                activity.showLoading(R.string.msg_is_mixing_sentence);
                                MusicGenerator.getInstance().generate(tune, singer,
                                        sentence.getModifiedContent(),
                                        sentence.getOffset(),
                                        sentence.getOffset() + sentence.getLength(),
                                        sentence.getStartTime(),
                                        sentence.getEndTime(),
                                        true, (String[]) null,
                                        modifyLyricsHandler);
                            }
                        });
            }
        }
    };

    /**
     * Counts the lines whose Sentence.isValid is true. The header, the next-button check and
     * onBackPressed all use this count.
     */
    private int getLyricCompleteLines() {
        int count = 0;
        for (Sentence sentence : lyrics) {
            if (sentence.isValid()) {
                count++;
            }
        }
        return count;
    }

    private void buildLyricInfo(int completedCount, int totalSize) {
        SpannableString spannableString = new SpannableString(
                getString(R.string.format_lyric_complete, completedCount, totalSize));
        // The color span covers the completed count, which the format string is expected to place
        // at character index 4. The span's length is the number of digits. For example, a count of
        // 12 colors indices 4 to 5.
        spannableString.setSpan(new ForegroundColorSpan(colorGreen), 4,
                String.valueOf(completedCount).length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lyricInfoText.setText(spannableString);
    }

    private void previewSound(String soundPath) {
        try {
            // reset lets one player be reused for every preview, and a newer preview replaces one
            // that is still playing.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(getActivity(), Uri.parse(soundPath));
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
            // Preparation is asynchronous, so playback starts only in onPrepared. An IOException
            // from setDataSource is logged and nothing plays.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tap counter for autoFill. It is never reset, so only the third tap in the fragment's
     * lifetime fills the lines.
     */
    private int clicCount = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released here, together with the fragment. Preview messages that arrive
        // later are guarded only by the activity check in the handler.
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        saveDraft();
    }

    /**
     * Runs only for users where isSupportDelete is true. On the third tap it copies every line's
     * original content into its modified text and refreshes the list.
     */
    @OnClick(R.id.lyrics_info)
    public void autoFill() {
        if (User.currentUser() != null && User.currentUser().isSupportDelete()) {
            clicCount++;
            if (clicCount == 3) {
                for (int i = 0; i < Math.min(lyrics.size(), lyrics.size()); i++) {
                    lyrics.get(i).setModifiedContent(lyrics.get(i).getContent());
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick(R.id.lyrics_switch)
    public void changeSinger() {
        Intent intent = ChooseSingerActivity.getIntentToMe(getActivity(), tune, eventId);
        intent.putExtra("isSwitchSingerFromModifyView", true);
        // The returned singer is applied in onActivityResult. The lyrics list stays as it is.
        startActivityForResult(intent, REQUEST_SWITCH_SINGER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SWITCH_SINGER && resultCode == Activity.RESULT_OK) {
            // Later preview and generate calls use the new singer. The cached preview path also
            // depends on the singer through createDestDir.
            singer = (Singer) data.getExtras().getSerializable("paramSinger");
            lyricNameText.setText(getString(R.string.song_singer) + singer.getName());
        }
    }

    /**
     * Does nothing for drafts that arrived as paramModifiedLyrics. When every line's modified text
     * is empty, the stored draft is deleted instead of saved. Otherwise the lyrics are written as
     * LRC and both saved and updated.
     */
    public void saveDraft() {
        if (!isDraftFromEvent) {
            boolean isDraftEmpty = true;
            for (Sentence sentence : lyrics) {
                if (!TextUtils.isEmpty(sentence.getModifiedContent())) {
                    isDraftEmpty = false;
                    break;
                }
            }

            if (isDraftEmpty) {
                try {
                    draftSongRepository.delete(draftSong);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            try {
                draftSong.setLrc(LrcParser.parseLrcs(lyrics));
                draftSongRepository.saveDraftSong(draftSong);
                draftSongRepository.updateDraftSongLrc(draftSong);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @OnClick(R.id.tip_refresh)
    void onTipRefreshClick(View view) {
        tip.setText(TipUtil.getRandomTip());
    }

    public void onBackPressed() {
        // The confirmation dialog appears only when at least one line is complete. A screen with
        // no progress exits straight away.
        if (getLyricCompleteLines() > 0) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setMessage("确认要退出改词吗?")
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // lrcPercent is completion in tenths, using integer division. For
                            // example, 7 of 10 gives 7, and 3 of 8 gives 30 / 8 = 3.
                            int lrcPercent = getLyricCompleteLines() * 10 / lyrics.size();
                            TrackUtil.trackEvent("create.flow_write.lyric_view.leave", null, "lrc", String.valueOf(lrcPercent), "difficulty", String.valueOf(tune.getDifficulty()));
                            getActivity().finish();
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
        } else {
            int lrcPercent = getLyricCompleteLines() * 10 / lyrics.size();
            TrackUtil.trackEvent("create.flow_write.lyric_view.leave", null, "lrc", String.valueOf(lrcPercent), "difficulty", String.valueOf(tune.getDifficulty()));
            getActivity().finish();
        }
    }

    /**
     * Returns true only when the BGM WAV file already exists. If only the MP3 exists and Z is not
     * busy preparing, it starts the MP3-to-WAV conversion and returns false. A later tap then
     * finds the WAV once the conversion is done.
     */
    private boolean checkWav() {
        final String bgmWavPath = MusicPathUtils.getBgmWavPath(tune.getBgm());
        final String bgmMp3Path = MusicPathUtils.getBgmFilePath(tune.getBgm());
        boolean isBgmMp3Path = new File(bgmMp3Path).exists();
        boolean isBgmWavPath = new File(bgmWavPath).exists();
        if (isBgmWavPath) {
            return true;
        } else {
            if (isBgmMp3Path) {
                if (!Z.getInstance().isPrepareing() && !isBgmWavPath) {
                    Z.getInstance().prepareMP3Async(bgmMp3Path, bgmWavPath);
                    return false;
                } else {
                    return false;
                }
            }
            return false;
        }
    }
}
