/*
 * Drives the last step of an MV creation flow: the user enters a name and intro, may pick or shoot
 * a cover and crop it, and then publishes a new song or updates an existing one. For a new MV, the
 * publish button requests a Qiniu upload token, uploads the local MV file, and then creates the
 * song using the key that comes back. In edit mode it sends an update request instead. Cover
 * selection runs from the picker or camera through UCrop to setCoverImage, then a token request
 * and an upload whose key lands in coverUploadKey. Both requests read coverUploadKey as the cover
 * path. Tokens and keys pass between the asynchronous callbacks through fields, so each step
 * depends on what the previous callback stored.
 */
package io.evrilio.app.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadOptions;
import com.yalantis.ucrop.UCrop;

import io.evrilio.app.R;
import io.evrilio.app.creation.QiniuUploadMgr;
import io.evrilio.app.entity.Song;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.network.model.UploadSongRequest;
import io.evrilio.app.network.model.UploadTokenReponse;
import io.evrilio.app.ui.activity.CreateMVFlowActivity;
import io.evrilio.app.ui.activity.SongActivity;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.util.FileUtil;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.KeyboardUtil;
import io.evrilio.app.util.LoginDialogHelper;
import io.evrilio.app.util.PreferencesUtil;
import io.evrilio.app.util.TimeUtil;
import io.evrilio.app.util.ViewUtil;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class PublishMVFragment extends BaseFragment {
    @Bind(R.id.navbar)
    protected NavigationBar navigationBar;

    @Bind(R.id.song_name)
    protected EditText songNameEdit;

    @Bind(R.id.song_intro)
    protected EditText songIntroEdit;

    @Bind(R.id.song_preview_cover)
    SimpleDraweeView coverImage;

    /**
     * In edit mode this holds the song being edited, which supplies its id, name, intro and
     * current cover. origin supplies the singer, tune, lyrics and lineage for a new publish.
     */
    private Song song;
    private Song origin;

    private String mvPath;
    private String coverUploadPath;

    private String mvUploadPath;
    private String mvUploadToken;
    private String mvUploadKey;

    private String coverUploadToken;
    private String coverUploadKey;
    private String eventId;
    private String draftId;


    /**
     * These request codes tell camera results apart from gallery results in onActivityResult. Crop
     * results arrive under UCrop's own request code.
     */
    private final int REQUEST_IMAGE_CAPTURE = 0x66;
    private final int REQUEST_IMAGE_PICK = 0x67;
    private File currentPhotoFile;
    private boolean isEditMode = false;

    public static PublishMVFragment newInstance(Bundle data) {
        PublishMVFragment fragment = new PublishMVFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_publish_mv;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isEditMode is already set at this point because onCreate, which reads the extras, runs
        // before onViewCreated.
        if (isEditMode) {
            song = (Song) getActivity().getIntent().getSerializableExtra("song");
            songNameEdit.setText(song.getName());
            songIntroEdit.setText(song.getIntro());
        }
        navigationBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name is required, and so is a logged-in user. The button is disabled only
                // after a request has started, so a tap rejected by validation or by the login
                // check leaves the button usable.
                if (TextUtils.isEmpty(songNameEdit.getText().toString())) {
                    showToast(R.string.mv_name_empty_tip);
                } else if (LoginDialogHelper.checkUserLoginAndShowTip(getActivity())) {
                    if (isEditMode) {
                        editSong();
                    } else {
                        requestUploadToken();
                    }
                    ViewUtil.disableFor2Seconds(v);
                }
            }
        });
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseImage();
            }
        });

        // An edit shows the song's existing cover URL, while a new publish shows a bundled
        // placeholder until a cover is chosen.
        if (isEditMode) {
            ImageDisplayer.display(song.getCover().getUrl(), coverImage);
        } else {
            coverImage.setImageResource(R.mipmap.bg_music_preview);
        }
        new KeyboardUtil((BaseActivity) getActivity(), view.findViewById(R.id.root)).enable();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parameters come from the host activity's intent, not from the fragment arguments set
        // in newInstance.
        readParamsFromBundle(getActivity().getIntent().getExtras());
        // The cover path is fixed once per fragment instance, so every cover upload from this
        // screen targets the same remote path.
        this.coverUploadPath = QiniuUploadMgr.getCoverUploadPath();
    }

    private void readParamsFromBundle(Bundle bundle) {
        // Seeding coverUploadKey from the flow's "paramCoverPath" means a cover chosen earlier is
        // still sent if the user picks none here. A later successful upload replaces it.
        coverUploadKey = bundle.getString("paramCoverPath");
        mvPath = bundle.getString("paramMVPath");
        isEditMode = bundle.getBoolean("isEdit", false);
        origin = (Song) bundle.getSerializable("song");
    }

    private void requestUploadToken() {
        activity.showLoading(R.string.msg_is_uploading_music, false);
        // The path is chosen before the token is requested because the token is requested for this
        // exact path, and uploadMusic puts the file at the same path.
        mvUploadPath = QiniuUploadMgr.getMVUploadPath();
        // 首先申请获取记录上传的Token
        NetworkMgr.getCommonService().getUploadToken("miku-media", mvUploadPath)
                .enqueue(new Callback<UploadTokenReponse>() {
                    @Override
                    public void onResponse(Response<UploadTokenReponse> response, Retrofit retrofit) {
                        // A null body counts as failure, and the loading dialog has to be hidden
                        // here because no later step will run to hide it.
                        if (response.body() == null) {
                            activity.hideLoading();
                            showToast(R.string.msg_get_upload_token_failed);
                            return;
                        }
                        mvUploadToken = response.body().getResult();
                        // 获取到token之后需要立即上传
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
        Log.e("####", "mvPath:" + mvPath);
        UploadOptions options = new UploadOptions(null, "video/mp4", false, null, null);
        // The upload reads the local file at mvPath and stores it at mvUploadPath using the token
        // fetched just before.
        QiniuUploadMgr.getInstance().getUploadManager().put(mvPath, mvUploadPath, mvUploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK() && response != null) {
                    // The key from the upload response becomes the MV path in the create request,
                    // so publishSong must run only after this assignment.
                    mvUploadKey = response.optString("key");
                    // 视频上传完成之后，再发布歌曲
                    publishSong();
                } else {
                    activity.hideLoading();
                    showToast(R.string.msg_get_upload_music_failed);
                }
            }
        }, options);
    }

    private void editSong() {
        activity.showLoading(R.string.msg_publish_music, false);
        UploadSongRequest songRequest = generateUpdateSongRequest();
        // This call uses song's object id, which is loaded only in edit mode, so it depends on
        // isEditMode having been true in onViewCreated.
        NetworkMgr.getSongService().editSong(song.getObjectId(), songRequest).enqueue(new ApiCallback<Song>() {
            @Override
            public void onSuccess(@NonNull Song response) {
                activity.hideLoading();
                showToast(R.string.msg_edit_mv_succeed);
                Song createdSong = response;
                startActivity(SongActivity.getIntentToMe(getActivity(), createdSong.getObjectId(), false));
                ((CreateMVFlowActivity) activity).clearFlow();
            }

            @Override
            public void onFailure(Throwable t) {
                activity.hideLoading();
                showToast(R.string.msg_edit_mv_failed);
            }

            @Override
            public void onError(ErrorResponse reason) {
                super.onError(reason);
                activity.hideLoading();
                // A server-provided error message is shown when one is present, and the generic
                // failure text is shown otherwise.
                if (reason != null && !TextUtils.isEmpty(reason.getErrorMessage())) {
                    showToast(reason.getErrorMessage());
                } else {
                    showToast(R.string.msg_edit_mv_failed);
                }
            }
        });
    }

    private void publishSong() {
        // The loading dialog is still open from the MV upload and is shown again here with the
        // publish message.
        activity.showLoading(R.string.msg_publish_music, false);
        UploadSongRequest songRequest = generatePublishSongRequest();
        NetworkMgr.getSongService().createSong(songRequest).enqueue(new ApiCallback<Song>() {
            @Override
            public void onSuccess(@NonNull Song result) {
                activity.hideLoading();
                showToast(R.string.msg_publish_mv_succeed);
                startActivity(SongActivity.getIntentToMe(getActivity(), result.getObjectId(), true));
                ((CreateMVFlowActivity) activity).clearFlow();
            }

            @Override
            public void onError(ErrorResponse reason) {
                super.onError(reason);
                activity.hideLoading();
                if (reason != null && !TextUtils.isEmpty(reason.getErrorMessage())) {
                    showToast(reason.getErrorMessage());
                } else {
                    showToast(R.string.msg_publish_mv_failed);
                }
            }
        });
    }

    @NonNull
    private UploadSongRequest generateUpdateSongRequest() {
        UploadSongRequest songRequest = new UploadSongRequest();
        songRequest.setName(songNameEdit.getText().toString());
        songRequest.setIntro(songIntroEdit.getText().toString());
        songRequest.setCoverPath(coverUploadKey);
        // Both edit and publish send the same fixed status of 2. The cover path is whatever
        // coverUploadKey holds, which may be the flow's value, an uploaded key, or null.
        songRequest.setStatus(2);
        return songRequest;
    }

    @NonNull
    private UploadSongRequest generatePublishSongRequest() {
        // A publish request reuses the edit fields and adds the uploaded MV key plus the singer,
        // tune and lyrics taken from origin.
        UploadSongRequest songRequest = generateUpdateSongRequest();
        songRequest.setMvPath(mvUploadKey);
        songRequest.setSingerId(origin.getSinger().getObjectId());
        songRequest.setTuneId(origin.getTune().getObjectId());
        songRequest.setLrc(origin.getLrc());
        songRequest.setOwnerId(PreferencesUtil.getCurentUser().getObjectId());
        // This keeps every derived work pointing at the first song in its chain. For example, if
        // origin "A" has no original id, "A" is sent. If origin "B" has original id "A", "A" is
        // sent again rather than "B".
        songRequest.setOriginalSongId(TextUtils.isEmpty(origin.getOriginalSongId()) ?
                origin.getObjectId() : origin.getOriginalSongId());
        return songRequest;
    }

    private void onCoverSelected(final Uri output) {
        // A non-empty token is used directly. Because uploadCover clears the token after every
        // attempt, each new cover selection normally requests a fresh one. No loading dialog is
        // shown while the token is being fetched.
        if (!TextUtils.isEmpty(coverUploadToken)) {
            // 上传封面
            uploadCover(output);
        } else {
            // 获取上传Token
            NetworkMgr.getCommonService().getUploadToken("miku-picture", coverUploadPath)
                    .enqueue(new Callback<UploadTokenReponse>() {
                        @Override
                        public void onResponse(Response<UploadTokenReponse> response, Retrofit retrofit) {
                            if (response.body() == null) {
                                showToast(R.string.msg_get_upload_token_failed);
                                return;
                            }
                            coverUploadToken = response.body().getResult();
                            // 获取到token之后需要立即上传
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
        activity.showLoading(R.string.msg_is_uploading_cover);
        byte[] coverBytesData = null;
        try {
            // The whole cropped image is read into memory. If reading fails, the exception is
            // printed and coverBytesData stays null.
            coverBytesData = FileUtil.getBytes(getActivity().getContentResolver().openInputStream(output));
        } catch (IOException e) {
            e.printStackTrace();
        }
        QiniuUploadMgr.getInstance().getUploadManager().put(coverBytesData, coverUploadPath, coverUploadToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK() && response != null) {
                    // On failure, coverUploadKey keeps its earlier value, so the previous cover,
                    // if any, would still be sent.
                    coverUploadKey = response.optString("key");
                } else {
                    showToast(R.string.msg_cover_uploading_failed);
                }
                // The token is cleared on both success and failure, which forces the next
                // selection to fetch a new token.
                coverUploadToken = null;
                activity.hideLoading();
            }
        }, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_PICK && resultCode == Activity.RESULT_OK) {
            // A gallery pick returns a content URI in the result intent. The camera path uses
            // currentPhotoFile instead, because the camera wrote the photo to the EXTRA_OUTPUT
            // file.
            beginCrop(data.getData());
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            beginCrop(Uri.fromFile(currentPhotoFile));
        } else if (requestCode == UCrop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
    }

    private void beginCrop(Uri source) {
        // A timestamped name in the cache directory gives each crop its own destination file.
        Uri destination = Uri.fromFile(new File(getActivity().getCacheDir(), "cropped" + TimeUtil.getTimeStamp()));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.evrilioBlue));
        options.setStatusBarColor(getResources().getColor(R.color.evrilioBlue));
        // The crop is forced to a square no larger than 800 by 800 pixels.
        UCrop.of(source, destination).withAspectRatio(1, 1).withMaxResultSize(800, 800).withOptions(options).start(getActivity());
    }

    private void handleCrop(int resultCode, Intent result) {
        // A cancelled crop matches neither branch, so nothing changes and the previous cover
        // stays.
        if (resultCode == Activity.RESULT_OK) {
            final Uri resultUri = UCrop.getOutput(result);
            setCoverImage(resultUri);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(result);
            showToast(cropError.getMessage());
        }
    }

    /**
     * This method only builds a path in the public Pictures directory and does not create a file.
     * The camera app fills in the file through EXTRA_OUTPUT.
     */
    private File createImageFile() {
        // Create an image file name
        String imageFileName = "JPEG_" + TimeUtil.getTimeStamp() + "_.jpg";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = new File(storageDir, imageFileName);
        return image;
    }

    private void pick() {
        startActivityForResult(getImagePicker(), REQUEST_IMAGE_PICK);
    }

    private static Intent getImagePicker() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    public void chooseImage() {
        CharSequence[] items = {
                getString(R.string.take_photo),
                getString(R.string.scan_gallary)
        };
        new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        // Position 0 is "take photo", and any other position opens the gallery
                        // picker.
                        if (position == 0) {
                            takePhoto();
                        } else {
                            pick();
                        }
                    }
                }).show();
    }

    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        currentPhotoFile = createImageFile();
        // If no installed app can handle the capture intent, nothing starts and the user gets no
        // feedback.
        if (currentPhotoFile != null && takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPhotoFile));
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    public void setCoverImage(Uri output) {
        // The preview updates immediately, before the upload, so it shows the new image even if
        // the upload fails.
        coverImage.setImageURI(output);
        onCoverSelected(output);
    }
}
