/*
 * Turns a draft id from the intent into a running lyric-editing session. The draft is fetched
 * first; its singer and tune are then requested in parallel, and each success calls
 * checkAndJumpToModifyLyrics, which proceeds only once both have arrived. A failure at any stage
 * shows a message and finishes. Before handing off it checks the singer sound and connectivity,
 * and it asks the user when resources are missing on a mobile network.
 */
package io.evrilio.app.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import io.evrilio.app.R;
import io.evrilio.app.creation.DownloadMgr;
import io.evrilio.app.creation.MusicPathUtils;
import io.evrilio.app.entity.Draft;
import io.evrilio.app.entity.Singer;
import io.evrilio.app.entity.Tune;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.util.FileUtil;
import io.evrilio.app.util.NetworkUtil;

public class DraftBridgeActivity extends BaseActivity {
    private String draftId;
    private Draft draft;
    /**
     * Null until its request succeeds, and the gate in checkAndJumpToModifyLyrics depends on that.
     */
    private Singer singer;
    private Tune tune;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_draft_bridge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        draftId = getIntent().getStringExtra("draftId");
        showLoading();
        // Singer and tune can only be requested after the draft arrives, because their ids come
        // from it.
        NetworkMgr.getDraftService().getDraft(draftId).enqueue(new ApiCallback<Draft>() {
            @Override
            public void onSuccess(@NonNull Draft result) {
                draft = result;
                loadSinger(draft.getSingerId());
                loadTune(draft.getTuneId());
            }

            @Override
            public void onError(ErrorResponse reason) {
                super.onError(reason);
                if (reason != null && !TextUtils.isEmpty(reason.getErrorMessage())) {
                    showToast(reason.getErrorMessage());
                }
                // Without a draft there is nothing to edit, so the bridge closes.
                finish();
            }
        });
    }

    private void loadTune(String tuneId) {
        NetworkMgr.getTuneService().getTune(tuneId).enqueue(new ApiCallback<Tune>() {
            @Override
            public void onSuccess(@NonNull Tune result) {
                hideLoading();
                tune = result;
                // Whichever of the tune and singer callbacks finishes second passes the gate and
                // continues.
                checkAndJumpToModifyLyrics();
            }

            @Override
            public void onError(ErrorResponse reason) {
                Toast.makeText(DraftBridgeActivity.this, R.string.msg_tunes_invalid, Toast.LENGTH_SHORT).show();
                hideLoading();
                finish();
            }
        });
    }

    private void loadSinger(String singerId) {
        showLoading();
        NetworkMgr.getSingerService().getSinger(singerId).enqueue(new ApiCallback<Singer>() {
            @Override
            public void onSuccess(@NonNull Singer result) {

                singer = result;
                checkAndJumpToModifyLyrics();
            }

            @Override
            public void onError(ErrorResponse reason) {
                Toast.makeText(DraftBridgeActivity.this, R.string.msg_no_singer_sound, Toast.LENGTH_SHORT).show();
                hideLoading();
                finish();
            }
        });
    }

    private void checkAndJumpToModifyLyrics() {
        // Example: if the singer arrives first this returns; when the tune arrives later both are
        // set and the checks run.
        if ((singer == null) || (tune == null)) {
            return;
        }

        if (singer.getSound() == null) {
            showToast(R.string.msg_no_singer_sound);
            finish();
            return;
        }

        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast(R.string.msg_no_network_connection);
            finish();
            return;
        }

        // Checks whether the singer's and the tune's resources are already present locally.
        boolean singeResourceExists = MusicPathUtils.checkSingerSourceExists(singer);

        boolean tunerResourceExists = MusicPathUtils.checkTunerSourceExists(tune);

        // ask before downloading missing resources over a mobile network
        if ((singeResourceExists && tunerResourceExists) || !NetworkUtil.is3GNetwork(this)) {
            startModifyLyricsFragment();
        } else {
            // The message names the singer sounds when they are missing and the background music
            // otherwise, and is formatted with the singer sound's file size.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(getResources().getString(!singeResourceExists ? R.string.msg_need_download_sounds
                            : R.string.msg_need_download_bgm, FileUtil.getFileSize(singer.getSound().getSize())))
                    .setPositiveButton(R.string.action_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startModifyLyricsFragment();
                        }
                    }).setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
            // Buttons can only be recoloured after show(), since AlertDialog creates them when
            // shown.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
        }

    }

    private void startModifyLyricsFragment() {
        // Stops on a missing or invalid tune without finishing, so the bridge stays open.
        if (tune == null || !tune.isValid()) {
            showToast(R.string.msg_tunes_invalid);
            return;
        }

        // Both downloads are queued before the hand-off; DownloadMgr is obtained through
        // getInstance, so the queue does not belong to this activity.
        DownloadMgr.getInstance().enqueueTune(tune);
        DownloadMgr.getInstance().enqueueSinger(singer);

        // Reuses the incoming extras and adds the singer, the tune, the draft id and the draft's
        // lyrics for ModifyLyricsActivity.
        Bundle extras = getIntent().getExtras();
        extras.putSerializable("paramSinger", singer);
        extras.putSerializable("paramTune", tune);
        extras.putString("draftId", draftId);
        extras.putString("paramModifiedLyrics", draft.getLrc());
        startActivity(ModifyLyricsActivity.getIntentToMe(this, extras));
        // Finishing keeps the bridge off the back stack, so pressing back does not return to it.
        finish();
    }
}
