/*
 * Lets the user pick a square song cover from the camera, the gallery or an online search. The
 * image is cropped with UCrop and handed to PreviewSongFragment. chooseImage starts one of three
 * activities for result, and onActivityResult routes each result by request code into beginCrop.
 * The crop result goes into handleCrop, which passes the cropped file's Uri to the fragment.
 * Images under 480 pixels on either side are refused both before and after cropping.
 */
package io.evrilio.app.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.Toast;

import com.yalantis.ucrop.UCrop;

import io.evrilio.app.R;
import io.evrilio.app.entity.SearchImage;
import io.evrilio.app.ui.fragment.PreviewSongFragment;
import io.evrilio.app.ui.fragment.SearchOnlineFragment;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.TimeUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PreviewSongActivity extends CreateFlowActivity implements PreviewSongFragment.ChooseImagesListener {

    private final int REQUEST_IMAGE_CAPTURE = 102;
    private final int REQUEST_IMAGE_PICK = 103;
    private final int REQUEST_IMAGE_SEARCH_ONLINE = 104;
    /**
     * Set in takePhoto and read when the camera returns; the camera writes to this file, so the
     * result intent is not used for captures.
     */
    private File currentPhotoFile;

    public static Intent getIntentToMe(Context context, Bundle bundle) {
        Intent intent = new Intent(context, PreviewSongActivity.class);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_preview_song;
    }

    protected PreviewSongFragment previewSongFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        previewSongFragment = (PreviewSongFragment) getSupportFragmentManager().findFragmentById(R.id.preview_song_fragment);
    }

    @Override
    public void chooseImage() {
        CharSequence[] items = new String[]{getString(R.string.take_photo), getString(R.string.scan_gallary), getString(R.string.search_online)};

        new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Indices follow the items array: 0 is the camera, 1 the gallery, and any other
                // value the online search.
                if (which == 0) {
                    // 0: take photo
                    takePhoto();
                } else if (which == 1) {
                    // 1: scan gallary
                    pick();
                } else {
                    // 2: search images online
                    searchOnline();
                }
            }
        }).show();
    }

    private void searchOnline() {
        startActivityForResult(SearchOnlineActivity.getIntentToMe(this, SearchOnlineFragment.SelectMode.SINGLE), REQUEST_IMAGE_SEARCH_ONLINE);
    }

    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        currentPhotoFile = createImageFile();
        // Ensure that there's a camera activity to handle the intent
        if (currentPhotoFile != null && takePictureIntent.resolveActivity(getPackageManager()) != null) {
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(currentPhotoFile));
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_IMAGE_PICK && resultCode == RESULT_OK) {
           beginCrop(data.getData());
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            beginCrop(Uri.fromFile(currentPhotoFile));
        } else if (requestCode == UCrop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        } else if (requestCode == REQUEST_IMAGE_SEARCH_ONLINE && resultCode == RESULT_OK) {
            // Only the first selected image is used, which matches the SINGLE select mode
            // requested in searchOnline.
            beginCropForSearchImage(((ArrayList<SearchImage>) data.getSerializableExtra("selectedImages")).get(0));
        } else {
            // Any other case, such as a cancelled camera or gallery pick, shows the select-image
            // error toast.
            showToast(R.string.select_image_error);
        }
    }

    private boolean checkImage(Uri source){
        boolean isLagreEnough = true;
        try (InputStream fd = getContentResolver().openInputStream(source)) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            // Reading only the bounds fills outWidth and outHeight without decoding any pixels. If
            // decoding fails, these are -1, which counts as too small. An IOException instead
            // leaves the result true.
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fd,null,option);

            // Both sides must be at least 480: 640x480 passes, while 640x400 fails.
            if (option.outHeight<480 || option.outWidth<480){
                isLagreEnough = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return isLagreEnough;
    }

    private void beginCrop(Uri source) {
        // Each crop writes to a new timestamped file in the app's cache directory.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped" + TimeUtil.getTimeStamp()));

        if (!checkImage(source)){
            Toast.makeText(PreviewSongActivity.this,R.string.cover_limit_tip,Toast.LENGTH_SHORT).show();
        } else{
            // UCrop
            UCrop.Options options = new UCrop.Options();
            options.setToolbarColor(getResources().getColor(R.color.evrilioBlue));
            options.setStatusBarColor(getResources().getColor(R.color.evrilioBlue));
            // Crops to a 1:1 ratio with output capped at 800x800. UCrop reports back through
            // onActivityResult with UCrop.REQUEST_CROP.
            UCrop.of(source, destination)
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(800, 800)
                    .withOptions(options)
                    .start(this);
        }
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            final Uri resultUri = UCrop.getOutput(result);
            // The cropped output is checked again, since the chosen crop region can be under 480
            // pixels.
            if (!checkImage(resultUri)){
                Toast.makeText(PreviewSongActivity.this,R.string.cover_limit_tip,Toast.LENGTH_SHORT).show();
            } else {
                previewSongFragment.setCoverImage(resultUri);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(result);
            showToast(cropError.getMessage());
        }
    }

    private void beginCropForSearchImage(SearchImage searchImage) {
        // Uses the copy of the image that ImageDisplayer has already cached on disk and builds a
        // file Uri for it, so the crop reads a local file instead of the remote address.
        File localImage = ImageDisplayer.getCachedImageOnDisk(Uri.parse(searchImage.getImg()));
        Uri resultUri = Uri.parse("file://" + localImage.getAbsolutePath());

        beginCrop(resultUri);
    }

    private File createImageFile() {
        // Create an image file name
        String imageFileName = "JPEG_" + TimeUtil.getTimeStamp() + "_.jpg";
        // The photo goes to the shared public Pictures directory under a timestamped name.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = new File(storageDir, imageFileName);
        return image;
    }

    private void pick() {
        startActivityForResult(getImagePicker(), REQUEST_IMAGE_PICK);
    }

    private static Intent getImagePicker() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it has handled back itself; only otherwise does the
        // activity close.
        if (!previewSongFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
