/*
 * Collects a song's name, intro, private flag and tags and then either creates a new song or
 * updates an existing one. onCreate reads every parameter from the host activity's intent extras
 * before onViewCreated fills the form. The navigation bar's right button validates the form and
 * then branches. For a new song it runs requestUploadToken, uploadMusic and publishSong one after
 * another, each started from the previous callback and handing data on through fields. After
 * creation it deletes the local draft, optionally submits the song to a circle, opens the song
 * page and clears the creation flow. Editing sends a single update through editSong. Tags come
 * back from AddTagActivity in onActivityResult and are drawn as chips in flowLayout.
 */
package io.evrilio.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadOptions;

import io.evrilio.app.R;
import io.evrilio.app.creation.QiniuUploadMgr;
import io.evrilio.app.entity.Circle;
import io.evrilio.app.entity.Singer;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.Tag;
import io.evrilio.app.entity.Tune;
import io.evrilio.app.entity.repository.SongRepository;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.network.model.UploadSongRequest;
import io.evrilio.app.network.model.UploadTokenReponse;
import io.evrilio.app.ui.activity.AddTagActivity;
import io.evrilio.app.ui.activity.CreateFlowActivity;
import io.evrilio.app.ui.activity.SongActivity;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.ui.view.TagItemView;
import io.evrilio.app.util.KeyboardUtil;
import io.evrilio.app.util.LoginDialogHelper;
import io.evrilio.app.util.PreferencesUtil;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.ViewUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PublishSongFragment extends BaseFragment {

    /**
     * Request code passed to startActivityForResult in addTag and checked in onActivityResult.
     */
    public static final int REQUEST_TAG = 0x65;

    @Bind(R.id.song_name) protected EditText songNameEdit;
    @Bind(R.id.song_intro) protected EditText songIntroEdit;
    @Bind(R.id.navbar) protected NavigationBar navigationBar;
    @Bind(R.id.private_checkbox) CheckBox privateCheckbox;
    @Bind(R.id.private_checkbox_explain) View privateCheckboxExplain;
    @Bind(R.id.tag_flow) FlowLayout flowLayout;
    /**
     * Current tag selection, whose ids go into both requests. It is replaced wholesale by the
     * song's list or by the tag picker's result.
     */
    private ArrayList<Tag> selectedTags = new ArrayList<>();

    /**
     * Set from the "isEdit" extra. It chooses editSong or the upload chain and whether the edit
     * form is prefilled.
     */
    private boolean isEditMode = false;

    // common
    private SongRepository songRepository;

    // crate param
    private Tune tune;
    private Singer singer;
    /**
     * Sent as the cover path in both the update and the create request.
     */
    private String coverUploadKey;
    /**
     * Local audio file that uploadMusic hands to the upload manager.
     */
    private String musicPath;
    private String modifiedLyrics;
    private String eventId;
    /**
     * Server-side draft id sent with the create request. localDraftId is the key used to delete
     * the local draft.
     */
    private String draftId;
    private String localDraftId;
    /**
     * Stays null unless the "circle" extra is present. A non-null value selects the contribute
     * flow.
     */
    private Circle circle;

    // upload
    private String musicUploadPath;
    /**
     * Filled in order: the path before the token request, the token in its callback, and the key
     * after upload. Each step reads what the previous one stored.
     */
    private String musicUploadToken;
    private String musicUploadKey;

    // edit param
    private Song song;

    /**
     * The arguments are attached to the fragment, but onCreate reads its parameters from the
     * activity's intent extras.
     */
    public static PublishSongFragment newInstance(Bundle arguments) {
        PublishSongFragment publishSongFragment = new PublishSongFragment();
        publishSongFragment.setArguments(arguments);
        return publishSongFragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_publish_song;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Edit mode prefills the form from the "song" intent extra. The box is checked when the
        // song is not public.
        if (isEditMode) {
            this.song = (Song) getActivity().getIntent().getSerializableExtra("song");
            songNameEdit.setText(song.getName());
            songIntroEdit.setText(song.getIntro());
            privateCheckbox.setChecked(!song.isPublic());

            // An illegal song's privacy cannot change, and checkboxClick also honours this
            // disabled state.
            if (song.isIllegal()) {
                privateCheckbox.setEnabled(false);
            }

            // When the passed song carries no tags, they and the status are loaded from the server
            // in fetchSongInfo.
            if (song.getTags() != null) {
                initTags(song.getTags());
                selectedTags = (ArrayList<Tag>) song.getTags();
            } else {
                fetchSongInfo();
            }
        }

        // Contributing to a circle forces the song public and locks the checkbox.
        if (circle != null) { // contribute flow
            privateCheckbox.setChecked(false);
            privateCheckbox.setEnabled(false);
        }

        navigationBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty name, then login, then illegal song. Each failure
                // returns before the success event is tracked.
                if (TextUtils.isEmpty(songNameEdit.getText().toString())) {
                    showToast(R.string.msg_fill_song_name);
                    TrackUtil.trackEvent("create.flow_fill.info_next", null, "result", "fail", "fail.reason", "song_name_is_empty");
                    return;
                } else if (!LoginDialogHelper.checkUserLoginAndShowTip(getActivity())) {
                    TrackUtil.trackEvent("create.flow_fill.info_next", null, "result", "fail", "fail.reason", "not_login");
                    return;
                } else if (PublishSongFragment.this.song != null && PublishSongFragment.this.song.isIllegal()) {
                    showToast("违规歌曲不能修改 :(");
                    return;
                }

                TrackUtil.trackEvent("create.flow_fill.info_next", null, "result", "success");

                if (isEditMode) {
                    editSong();
                } else {
                    requestUploadToken();
                }

                // The button is disabled for two seconds so repeated taps don't start a second
                // upload or request.
                ViewUtil.disableFor2Seconds(v);
            }
        });

        // show input method
        songNameEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after view creation, showing the keyboard and focusing the name
                // field.
                KeyboardUtil.showKeyboard(getActivity());
                songNameEdit.setFocusable(true);
                songNameEdit.requestFocus();
            }
        }, 200);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run here, before onViewCreated reads isEditMode and circle. It assumes the intent
        // has extras.
        readParamsFromBundle(getActivity().getIntent().getExtras());
        this.songRepository = new SongRepository(getActivity());
    }

    private void readParamsFromBundle(Bundle extras) {
        tune = (Tune) extras.getSerializable("paramTune");
        singer = (Singer) extras.getSerializable("paramSinger");
        coverUploadKey = extras.getString("paramCoverPath");
        musicPath = extras.getString("paramMusicPath");
        modifiedLyrics = extras.getString("paramModifiedLyrics");
        eventId = extras.getString("eventId");
        draftId = extras.getString("draftId");
        // Defaults to false, which means publish mode.
        isEditMode = extras.getBoolean("isEdit", false);
        localDraftId = extras.getString("localDraftId");
        Serializable circleObj = extras.getSerializable("circle");
        if (circleObj != null) {
            circle = (Circle) circleObj;
        }
    }

    private void requestUploadToken() {
        // Loading starts at 0 percent and is advanced by the upload progress handler.
        activity.showLoading(getString(R.string.msg_is_uploading_music), 0, false);

        // A fresh target path is made for each attempt, and the same path is used for the token
        // and for the put.
        musicUploadPath = QiniuUploadMgr.getMusicUploadPath();
        NetworkMgr.getCommonService().getUploadToken("miku-media", musicUploadPath).enqueue(new Callback<UploadTokenReponse>() {
            @Override
            public void onResponse(Response<UploadTokenReponse> response, Retrofit retrofit) {
                // A response without a body counts as failure, so the loading dialog is closed and
                // the chain stops.
                if (response.body() == null) {
                    activity.hideLoading();
                    showToast(R.string.msg_get_upload_token_failed);
                    return;
                }
                // The token is kept in a field because uploadMusic reads it from there.
                musicUploadToken = response.body().getResult();
                uploadMusic();
            }

            @Override
            public void onFailure(Throwable t) {
                activity.hideLoading();
                showToast(R.string.msg_get_upload_token_failed);
            }
        });
    }

    private void uploadMusic() {
        // The upload is sent as "audio/aac". The progress handler turns the fraction v (0 to 1)
        // into a percent, so 0.375 becomes 37.
        UploadOptions uploadOptions = new UploadOptions(null, "audio/aac", false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String s, double v) {
                        ((BaseActivity) getActivity()).updateLoadingPercent((int) (v * 100));
                    }
                }, null);

        QiniuUploadMgr.getInstance().getUploadManager().put(musicPath, musicUploadPath, musicUploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo rinfo, JSONObject response) {
                // A non-OK status or a missing JSON body ends the chain. Otherwise the returned
                // "key" becomes the song's audio path.
                if (!rinfo.isOK() || response == null) {
                    activity.hideLoading();
                    showToast(R.string.msg_get_upload_music_failed);
                    return;
                }

                musicUploadKey = response.optString("key");
                publishSong();
            }
        }, uploadOptions);
    }

    private void editSong() {
        // Sends only the editable fields, with no audio, singer or tune.
        activity.showLoading(R.string.msg_publish_music, false);

        UploadSongRequest updateSongRequest = generateUpdateSongRequest();
        NetworkMgr.getSongService().editSong(song.getObjectId(), updateSongRequest).enqueue(new ApiCallback<Song>() {
            @Override
            public void onSuccess(@NonNull Song result) {
                activity.hideLoading();
                showToast(R.string.msg_edit_song_succeed);

                if (!isEditMode) {
                    deleteDraftSong();
                }

                Song song = result;
                // After a successful edit, the song's page opens and the creation activity clears
                // its flow.
                Intent intent = SongActivity.getIntentToMe(getActivity(), song.getObjectId(), false);
                startActivity(intent);
                ((CreateFlowActivity) activity).clearFlow();
            }

            @Override
            public void onFailure(Throwable t) {
                activity.hideLoading();
                showToast(R.string.msg_edit_song_failed);
            }

            @Override
            public void onError(ErrorResponse reason) {
                super.onError(reason);
                activity.hideLoading();
                // A server message is shown only when non-empty, with no fallback toast, unlike
                // publishSong.
                if (reason != null && !TextUtils.isEmpty(reason.getErrorMessage())) {
                    showToast(reason.getErrorMessage());
                }
            }
        });
    }

    private void publishSong() {
        activity.showLoading(R.string.msg_publish_music, false);

        UploadSongRequest uploadSongRequest = generatePublishSongRequest();
        NetworkMgr.getSongService().createSong(uploadSongRequest).enqueue(new ApiCallback<Song>() {
            @Override
            public void onSuccess(@NonNull final Song result) {
                activity.hideLoading();
                showToast(R.string.msg_publish_song_succeed);
                // The local draft is deleted as soon as the song exists, before any circle
                // submission finishes.
                deleteDraftSong();

                if (circle != null) { // contribute flow
                    // In the contribute flow, navigation waits for submitToCircle. If that call
                    // fails, only the base error handling runs and nothing navigates.
                    NetworkMgr.getCircleService().submitToCircle(result.getObjectId(), circle.getObjectId())
                            .enqueue(new ApiCallback<Void[]>() {
                                @Override
                                public void onSuccess(@NonNull Void[] objects) {
                                    super.onSuccess(objects);
                                    showToast(R.string.contribute_success);
                                    startActivity(SongActivity.getIntentToMe(getActivity(), result.getObjectId(), true));
                                    ((CreateFlowActivity) activity).clearFlow();
                                }

                                @Override
                                public void onError(@NonNull ErrorResponse reason) {
                                    super.onError(reason);
                                }
                            });
                } else { // normal publish flow
                    startActivity(SongActivity.getIntentToMe(getActivity(), result.getObjectId(), true));
                    ((CreateFlowActivity) activity).clearFlow();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                activity.hideLoading();
                showToast(R.string.msg_publish_song_failed);
            }

            @Override
            public void onError(ErrorResponse reason) {
                super.onError(reason);
                activity.hideLoading();
                if (reason != null && !TextUtils.isEmpty(reason.getErrorMessage())) {
                    showToast(reason.getErrorMessage());
                } else {
                    // With no usable server message, the generic publish failure text is shown.
                    showToast(R.string.msg_publish_song_failed);
                }
            }
        });
    }

    @NonNull
    private UploadSongRequest generateUpdateSongRequest() {
        // Name and intro come from the edit fields, as they are at the time of the tap.
        UploadSongRequest updateSongRequest = new UploadSongRequest();
        updateSongRequest.setName(songNameEdit.getText().toString());
        updateSongRequest.setIntro(songIntroEdit.getText().toString());
        updateSongRequest.setCoverPath(coverUploadKey);
        if (song != null) {
            updateSongRequest.setStatus(song.getStatus());
        }
        // Tag ids are sent only when at least one tag is selected.
        if (this.selectedTags.size() > 0) {
            updateSongRequest.setTagIds(getTagIds());
        }
        // The final status comes from the checkbox, 2 when checked (private) and 1 otherwise,
        // replacing any value copied from song.
        updateSongRequest.setStatus(this.privateCheckbox.isChecked() ? 2 : 1);
        return updateSongRequest;
    }

    @NonNull
    private UploadSongRequest generatePublishSongRequest() {
        // Builds on the update request and adds the audio key, singer, tune, lyrics, current user,
        // event and draft ids. singer and tune must be non-null here.
        UploadSongRequest uploadSongRequest = generateUpdateSongRequest();
        uploadSongRequest.setAudioPath(musicUploadKey);
        uploadSongRequest.setSingerId(singer.getObjectId());
        uploadSongRequest.setTuneId(tune.getObjectId());
        uploadSongRequest.setLrc(modifiedLyrics);
        uploadSongRequest.setOwnerId(PreferencesUtil.getCurentUser().getObjectId());
        uploadSongRequest.setEventId(eventId);
        uploadSongRequest.setDraftId(draftId);
        return uploadSongRequest;
    }

    private void deleteDraftSong() {
        // Any failure while finding or deleting the local draft is printed and ignored, so the
        // success path continues.
        try {
            Song draftSong = songRepository.findByObjectID(localDraftId);
            songRepository.delete(draftSong);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.private_checkbox_explain)
    public void showExplain() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(activity.getString(R.string.private_explain)).setPositiveButton(R.string.sure, null);
        final AlertDialog dialog = builder.show();
        // getButton is read after show(), since the dialog's buttons exist only once it is shown.
        Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btn.setTextColor(getActivity().getResources().getColor(R.color.evrilioBlue));
    }

    // edit flow
    private void fetchSongInfo() {
        ((BaseActivity) getActivity()).showLoading("", false);
        // Loads the song by the id from the intent extra and replaces the song field with the
        // result.
        NetworkMgr.getSongService().song(song.getObjectId()).enqueue(new ApiCallback<Song>() {

            @Override
            public void onSuccess(@NonNull Song result) {
                ((BaseActivity) getActivity()).hideLoading();

                song = result;
                // A result without an object id is treated as unavailable: it shows a toast and
                // closes the activity.
                if (song != null && song.getObjectId() != null) {
                    initTags(song.getTags());
                    if (song.getTags() != null) {
                        selectedTags = (ArrayList<Tag>) song.getTags();
                    }
                    // Status 2 is the private value that generateUpdateSongRequest writes for a
                    // checked box.
                    privateCheckbox.setChecked(song.getStatus() == 2);
                } else {
                    Toast.makeText(getActivity(), R.string.song_not_available, Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }

            }

            @Override
            public void onError(ErrorResponse reason) {
                ((BaseActivity) getActivity()).hideLoading();
                // Any load error closes the editor after a toast.
                Toast.makeText(getActivity(), R.string.song_fail_retry, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        });
    }

    private ArrayList<String> getTagIds() {
        ArrayList<String> tagIds = new ArrayList<>();
        // Keeps selection order, so tags [a, b] give ids [a.id, b.id].
        for (int i = 0; i < selectedTags.size(); i++) {
            tagIds.add(selectedTags.get(i).getObjectId());
        }
        return tagIds;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the tag picker counts. The existing chips are removed first,
        // because initTags only appends.
        if (requestCode == REQUEST_TAG && resultCode == Activity.RESULT_OK) {
            selectedTags = (ArrayList<Tag>) data.getSerializableExtra("tags");

            flowLayout.removeAllViews();
            initTags(selectedTags);
        }
    }

    /**
     * Appends one chip per tag without clearing the layout. A null list adds nothing.
     */
    private void initTags(List<Tag> tags) {
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                    Tag tag = tags.get(i);
                    TagItemView tagitemView = new TagItemView(getActivity());
                    tagitemView.render(tag);
                    flowLayout.addView(tagitemView);
                    // The first chip gets theme 0, the second theme 1 and the rest theme 2, so
                    // four tags give 0, 1, 2, 2.
                    if (i == 0) {
                        tagitemView.setColorTheme(0);
                    } else if (i == 1) {
                        tagitemView.setColorTheme(1);
                    } else {
                        tagitemView.setColorTheme(2);
                    }
                    // Chips are display-only here, and tags change only through the picker.
                    tagitemView.hideCloseButton();
            }
        }
    }

    @OnClick(R.id.add_tag_btn) void addTag() {
        // The current selection is passed in so the picker can show it.
        startActivityForResult(AddTagActivity.getIntentToMe(getActivity(), selectedTags), REQUEST_TAG);
    }

    /**
     * Tapping the label toggles the box unless it was disabled for an illegal song or a circle
     * contribution.
     */
    @OnClick(R.id.private_checkbox_text) void checkboxClick() {
        if (!this.privateCheckbox.isEnabled()) {
            return;
        }
        this.privateCheckbox.setChecked(!this.privateCheckbox.isChecked());
    }

}
