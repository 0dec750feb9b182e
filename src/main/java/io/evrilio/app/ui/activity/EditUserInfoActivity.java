/*
 * Lets the current user choose an avatar, nickname and gender, and saves them to the server. On
 * create it shows the stored user, builds a random upload path and requests an upload token. The
 * avatar button offers the camera or the gallery, the image goes through a square crop, and the
 * cropped bytes are uploaded under that path and token. The navigation bar's right button checks
 * the form, sends nickname, gender and uploaded key in one update, and finishes with RESULT_OK on
 * success. The token, path, photo file and key are fields shared by these asynchronous callbacks.
 */
package io.evrilio.app.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.yalantis.ucrop.UCrop;

import io.evrilio.app.R;
import io.evrilio.app.creation.QiniuUploadMgr;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.network.model.UploadTokenReponse;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.util.FileUtil;
import io.evrilio.app.util.MD5;
import io.evrilio.app.util.ResourceUtil;
import io.evrilio.app.util.TimeUtil;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit.Response;
import retrofit.Retrofit;

public class EditUserInfoActivity extends BaseActivity {
    @Bind(R.id.edit_user_info_navigation_bar)    NavigationBar navigationBar;
    @Bind(R.id.edit_user_info_upload_avatar_button)
    SimpleDraweeView avatarView;
    @Bind(R.id.edit_user_info_nickname_edit_text)
    EditText nicknameInput;
    @Bind(R.id.edit_user_info_gender_male)       View maleOption;
    @Bind(R.id.edit_user_info_gender_female)     View femaleOption;

    /**
     * Request codes that tell camera results from gallery results in onActivityResult; crop
     * results arrive under UCrop.REQUEST_CROP instead.
     */
    private final int REQUEST_IMAGE_CAPTURE = 102;
    private final int REQUEST_IMAGE_PICK = 103;

    /**
     * When empty, a token must still be fetched; it is cleared after each successful upload, so
     * the next pick asks for a new one.
     */
    private String coverUploadToken;
    /**
     * Set in renderUser, and sent both with the token request and as the upload's target key.
     */
    private String coverUploadPath;
    /**
     * The file the camera writes to. It is kept across recreation, because the capture result only
     * says OK and the path must come from here.
     */
    private File currentPhotoFile;
    /**
     * The key returned by a finished upload. While null, isInfoValid accepts the form only if the
     * user already has an avatar URL.
     */
    private String coverUploadedKey;

    public static Intent makeIntent(Context context){
        return new Intent(context, EditUserInfoActivity.class);
    }

    @OnClick({R.id.edit_user_info_gender_male, R.id.edit_user_info_gender_female})
    void onGenderOptionClick(View view){
        // Clearing both options first leaves exactly one selected; saving reads only maleOption,
        // giving 1 if it is selected and 2 otherwise.
        maleOption.setSelected(false);
        femaleOption.setSelected(false);
        view.setSelected(true);
    }

    @OnClick(R.id.edit_user_info_upload_avatar_button)
    void onPickImageClick(){
        // Index 0 is the camera, 1 is the gallery and 2 is cancel, which matches no case in the
        // switch below.
        CharSequence[] items = {getString(R.string.take_photo), getString(R.string.scan_gallary), getString(R.string.cancel)};
        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Starts fetching a token as soon as any item is chosen, cancel included, so it
                // can arrive while the user takes or picks a photo; uploadCover does nothing if it
                // is still empty.
                if(TextUtils.isEmpty(coverUploadToken)) {
                    requestUploadToken();
                }
                switch (which){
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        pick();
                        break;
                }
            }
        }).show();
    }

    /**
     * Launches the camera only when some activity can handle the capture intent; otherwise nothing
     * happens and no result comes back.
     */
    private void takePhoto(){
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        currentPhotoFile = createImageFile();
        if (currentPhotoFile != null && takePictureIntent.resolveActivity(getPackageManager()) != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(currentPhotoFile));
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Builds a path such as Pictures/JPEG_<timestamp>_.jpg in public storage without creating the
     * file; the camera writes to it through EXTRA_OUTPUT.
     */
    private File createImageFile() {
        String imageFileName = "JPEG_" + TimeUtil.getTimeStamp() + "_.jpg";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = new File(storageDir ,imageFileName);
        return image;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the path stored by onSaveInstanceState, so a capture that finishes after the
        // activity was recreated can still find its file.
        String photoPath = savedInstanceState == null ? null : savedInstanceState.getString("current_photo_file");
        if (photoPath != null) {
            currentPhotoFile = new File(photoPath);
        }
        init();
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentPhotoFile != null) {
            outState.putString("current_photo_file", currentPhotoFile.getAbsolutePath());
        }
    }

    private void init(){
        // The user is read once here; both the save handler and validation use this same instance.
        final User user = User.currentUser();
        navigationBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(isInfoValid(user)) {
                    showLoading(R.string.msg_saving_user_info);
                    String nickname = nicknameInput.getText().toString();
                    // Maps the selection state to the server's gender code: male is 1, anything
                    // else is 2.
                    int gender = maleOption.isSelected()? 1: 2;
                    String id = user.getObjectId();
                    NetworkMgr.getUserService().updateUser(
                            id,
                            nickname,
                            gender,
                            coverUploadedKey).enqueue(new ApiCallback<User>() {
                        @Override public void onSuccess(@NonNull User result) {
                            hideLoading();
                            showToast(R.string.msg_user_info_saved);
                            // Stores the user returned by the server as the current user, so later
                            // screens see the saved values.
                            User.saveCurrent(result);
                            TrackUtil.trackEvent("login.flow_fill.info_next", null,
                                    "result", "success");
                            // RESULT_OK tells the calling screen that the info was saved before
                            // this one closes.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override public void onError(ErrorResponse reason) {
                            showToast(reason.getErrorMessage());
                            hideLoading();
                            TrackUtil.trackEvent("login.flow_fill.info_next", null,
                                    "result", "fail",
                                    "fail.reason", reason == null ? "unknown" : reason.getErrorMessage());
                        }
                    });
                    // Disables the button for a short time so repeated taps don't send duplicate
                    // updates while the request is in flight.
                    ViewUtil.disableFor2Seconds(v);
                }
            }
        });
        // renderUser must run first, because it sets coverUploadPath, which requestUploadToken
        // sends.
        renderUser(user);
        requestUploadToken();
    }

    /**
     * The checks run in order, avatar, then empty nickname, then pattern; the first failure shows
     * its toast, tracks its reason and returns false. For example, "ab_c" fails the pattern
     * because of the underscore, a 17-character name fails the length limit, and "小明" passes.
     */
    private boolean isInfoValid(User user){
        String nickname = nicknameInput.getText().toString();
        if(TextUtils.isEmpty(coverUploadedKey) && (user.getAvatar() == null || TextUtils.isEmpty(user.getAvatar().getUrl()))) {
            showToast(R.string.user_avatar_not_choosed);
            TrackUtil.trackEvent("login.flow_fill.info_next", null,
                    "result", "fail",
                    "fail.reason", "user_avatar_not_choosed");
            return false;
        }
        if(TextUtils.isEmpty(nickname)) {
            showToast(R.string.user_nickname_not_input);
            TrackUtil.trackEvent("login.flow_fill.info_next", null,
                    "result", "fail",
                    "fail.reason", "user_nickname_not_input");
            return false;
        }
        Pattern pattern = Pattern.compile(NICKNAME_P);
        Matcher matcher = pattern.matcher(nickname);
        if(!matcher.matches()){
            showToast(R.string.user_nickname_illegal);
            TrackUtil.trackEvent("login.flow_fill.info_next", null,
                    "result", "fail",
                    "fail.reason", "user_nickname_illegal");
            return false;
        }
        return true;
    }

    // 1 to 16 ASCII letters, digits, Hangul, kana or CJK ideographs
    private static final String NICKNAME_P = "^[a-zA-Z0-9\\u1100-\\u11ff\\u3040-\\u30ff\\u31f0-\\u31ff\\u3130-\\u318f\\u4e00-\\u9fbf\\uac00-\\ud7af]{1,16}$";

    @Override protected int getLayoutResourceId() {
        return R.layout.activity_edit_user_info;
    }

    /**
     * A cancelled pick or capture matches no branch and is ignored; a crop result is passed on
     * whatever its resultCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (requestCode == REQUEST_IMAGE_PICK && resultCode == Activity.RESULT_OK) {
            // The gallery returns the chosen image's URI in the intent data.
            beginCrop(resultIntent.getData());
        } else if(requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK){
            // The camera result carries no URI, so the file chosen in takePhoto is used.
            beginCrop(Uri.fromFile(currentPhotoFile));
        } else if (requestCode == UCrop.REQUEST_CROP) {
            handleCrop(resultCode, resultIntent);
        }
    }

    /**
     * Crops to a 1:1 square of at most 300×300 px into a new timestamp-named file in the app cache
     * dir, so each crop writes its own file.
     */
    private void beginCrop(Uri source) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(getResources().getColor(R.color.evrilioBlue));
        options.setStatusBarColor(getResources().getColor(R.color.evrilioBlue));
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped" + TimeUtil.getTimeStamp()));
        UCrop.of(source, destination)
                .withAspectRatio(1, 1)
                .withMaxResultSize(300, 300)
                .withOptions(options)
                .start(this);
    }

    /**
     * On success, shows the cropped image at once and starts the upload; a cancelled crop does
     * nothing.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            final Uri resultUri = UCrop.getOutput(result);
            avatarView.setImageURI(resultUri);
            uploadCover(resultUri);
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(result);
            showToast(cropError.getMessage());
        }
    }

    private void uploadCover(Uri output){
        // Without a token the upload is skipped, and coverUploadedKey keeps its earlier value.
        if(!TextUtils.isEmpty(coverUploadToken)) {
            showLoading(R.string.msg_is_uploading_cover);
            byte[] coverBytesData = null;
            try {
                coverBytesData = FileUtil.getBytes(getContentResolver().openInputStream(output));
            } catch (IOException e) {
                e.printStackTrace();
            }
            QiniuUploadMgr.getInstance().getUploadManager().put(coverBytesData, coverUploadPath, coverUploadToken, new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo info, JSONObject response) {
                    if(info.isOK() && response != null){
                        // The returned key is what the save call sends as the avatar.
                        coverUploadedKey = response.optString("key");
                        // Clearing the token makes the next dialog choice request a new one before
                        // another upload.
                        coverUploadToken = null;
                        hideLoading();
                    } else {
                        hideLoading();
                        showToast(R.string.msg_get_upload_avatar_failed);
                    }
                }
            }, null);
        }
    }


    /**
     * Asynchronous: the token is stored only when the response succeeds with a body. A non-success
     * response leaves the field unchanged and shows nothing; only a network failure shows a toast.
     */
    private void requestUploadToken(){
        NetworkMgr.getCommonService().getUploadToken("miku-picture", coverUploadPath)
                .enqueue(new retrofit.Callback<UploadTokenReponse>() {
                    @Override
                    public void onResponse(Response<UploadTokenReponse> response, Retrofit retrofit) {
                        if(response.isSuccess() && response.body() != null){
                            coverUploadToken = response.body().getResult();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        showToast(R.string.msg_get_upload_token_failed);
                    }
                });
    }

    private void pick(){
        startActivityForResult(getImagePicker(), REQUEST_IMAGE_PICK);
    }

    private static Intent getImagePicker(){
        // ACTION_GET_CONTENT filtered to image MIME types, so the picker returns one image URI in
        // the result data.
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    private void renderUser(User user){
        // Gender 0 falls back to male, so one option starts selected; any other code leaves both
        // clear, and saving then sends 2.
        maleOption.setSelected(user.getGender() == 1);
        femaleOption.setSelected(user.getGender() == 2);
        if(user.getGender() == 0){
            maleOption.setSelected(true);
        }
        nicknameInput.setText(user.getNickname());
        // For example "cover/<timestamp>/<MD5 of a random UUID>.jpg", which makes each screen
        // instance's upload key different.
        coverUploadPath = "cover/"+ TimeUtil.getTimeStamp() + "/"+ MD5.encode(UUID.randomUUID().toString()) +".jpg";
        if(user.getAvatar() != null && !TextUtils.isEmpty(user.getAvatar().getUrl())){
            String url = user.getAvatar().getUrl();
            Uri uri = Uri.parse(url);
            avatarView.setImageURI(uri);
        } else {
            // Without an avatar URL, the upload-photo placeholder is shown in the avatar button.
            avatarView.setImageURI(ResourceUtil.getResourceUri(this, R.mipmap.btn_upload_photo));
        }
    }
}
