/*
 * Builds the "more options" page of a song dialog. The constructor stores the song and whether
 * this is the admin view, and the action grid is then filled with entries chosen by ownership, the
 * current user's permission checks and the song's status. Each entry's handler either enqueues a
 * song-service request, opens an editing screen, or first asks for confirmation in an AlertDialog.
 * Most handlers then post DismissDialogEvent. Contribute instead stores a SelectCirclePagerView in
 * next and posts NextPageEvent, so the host can fetch that page through nextPage.
 */
package io.evrilio.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.ApiResponse;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.activity.MVImageManangerActiviuty;
import io.evrilio.app.ui.activity.PreviewSongActivity;
import io.evrilio.app.ui.activity.PublishMVActivity;
import io.evrilio.app.ui.adapter.ActionAdapter;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.event.DismissDialogEvent;
import io.evrilio.app.util.event.NextPageEvent;
import io.evrilio.app.util.event.SongDeleteEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SongMoreOptionPagerView extends DialogPagerView {
    /**
     * Each initOptions call assigns a fresh list, so building the options again replaces the
     * entries rather than appending to them.
     */
    private List<ActionAdapter.Action> actions;
    private ActionAdapter adapter;
    private Song song;
    /**
     * Stays null until doContribute sets it, and nextPage returns whatever it holds.
     */
    private DialogPagerView next;
    /**
     * When true, the owner's delete and edit, contribute and report entries are left out, and the
     * recommend, illegal and image entries may appear depending on the user's permissions.
     */
    private boolean isAdminView=false;

    /**
     * song and isAdminView are assigned before the options are built because initOptions reads
     * both. bindDataAndListener then builds the list again and attaches it to the grid.
     */
    public SongMoreOptionPagerView(Context context, Song song,boolean isAdminView) {
        super(context);
        this.song = song;
        this.isAdminView=isAdminView;
        initOptions();
        bindDataAndListener();
    }

    /**
     * Closing works by posting DismissDialogEvent on the default EventBus, so the subscriber
     * hosting this page closes the dialog.
     */
    void onMaskClick() {
        EventBus.getDefault().post(new DismissDialogEvent());
    }

    /**
     * The report request is only enqueued here and the dialog closes at once; its outcome arrives
     * later as a toast.
     */
    void onReport() {
        TrackUtil.trackEvent("song_report.click");
        doReport();
        onMaskClick();
    }

    /**
     * recommendValue is read at click time. A value above 0, say 5, sends unrecommand, while 0 or
     * less sends recommand, which matches the label chosen when the entry was built.
     */
    void onRecommand() {
        if (song.getRecommendValue() > 0) {
            doUnRecommand();
        } else {
            doRecommand();
        }
        onMaskClick();
    }

    void onIllegal() {
        doIllegal();
        onMaskClick();
    }

    /**
     * A song with fixed status gets only a toast and no editor, and the dialog is dismissed in
     * both cases.
     */
    void onEdit() {
        if (song.isStatusFixed()) {
            Toast.makeText(getContext(), "歌曲已被管理员锁定，无法编辑", Toast.LENGTH_SHORT).show();
        } else {
            goEditSong();
        }
        onMaskClick();
    }

    /**
     * The confirmation AlertDialog is its own window, so it stays on screen after this page's
     * dialog is dismissed.
     */
    void onDelete() {
        showDeleteDialog();
        onMaskClick();
    }

    void onEatImage(){
        doIllegalImage();
        onMaskClick();
    }

    /**
     * Unlike the other handlers this one does not dismiss, because the dialog moves on to the
     * circle selection page.
     */
    void onContribute(){
        doContribute();
    }

    private void doContribute() {
        TrackUtil.trackEvent("song_submit.to.circle.click");
        // The new page is stored before NextPageEvent is posted, so a subscriber that calls
        // nextPage in response receives it instead of null.
        SelectCirclePagerView selectCirclePagerView=new SelectCirclePagerView(getContext(), song.getObjectId());
        next=selectCirclePagerView;
        EventBus.getDefault().post(new NextPageEvent());
    }

    /**
     * After confirmation the song is deleted first, and invalidImage is requested only once that
     * delete succeeds. If the second request fails, the network error toast appears even though
     * the deletion already went through. Cancel does nothing.
     */
    private void doIllegalImage() {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setMessage(getContext().getString(R.string.confirm_delete_song))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NetworkMgr.getSongService().delete(
                                song.getObjectId()).enqueue(new ApiCallback<Void>() {
                            @Override
                            public void onSuccess(@NonNull ApiResponse<Void> response) {
                                NetworkMgr.getSongService().invalidImage(song.getObjectId()).enqueue(new ApiCallback<Void>() {
                                    @Override
                                    public void onSuccess(@NonNull ApiResponse<Void> response) {
                                        Toast.makeText(getContext(), R.string.mark_illegal_success, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onError(ErrorResponse reason) {
                                        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onError(ErrorResponse reason) {
                                Toast.makeText(getContext(), R.string.delete_song_fail,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                })
                .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
        // AlertDialog hands out its buttons only after show, so the colours are applied once the
        // dialog is displayed.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
    }

    /**
     * Enqueues the recommend request for the song id and reports the outcome only as a toast; the
     * local recommendValue of song is not changed here.
     */
    private void doRecommand() {
        NetworkMgr.getSongService().recommandSong(song.getObjectId()).enqueue(
                new ApiCallback<Void>() {
                    @Override
                    public void onSuccess(@NonNull ApiResponse<Void> response) {
                        Toast.makeText(getContext(), R.string.recommand_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(ErrorResponse reason) {
                        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    private void doUnRecommand() {
        NetworkMgr.getSongService().unrecommandSong(song.getObjectId()).enqueue(
                new ApiCallback<Void>() {
                    @Override
                    public void onSuccess(@NonNull ApiResponse<Void> response) {
                        Toast.makeText(getContext(), R.string.unrecommand_success, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(ErrorResponse reason) {
                        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                }
        );

    }

    /**
     * Uses the same two-step chain as doIllegalImage, but the follow-up request passes status 3 to
     * changeSongStatus, and the confirmation uses the confirm_action message.
     */
    private void doIllegal() {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setMessage(getContext().getString(R.string.confirm_action))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NetworkMgr.getSongService().delete(
                                song.getObjectId()).enqueue(new ApiCallback<Void>() {
                            @Override
                            public void onSuccess(@NonNull ApiResponse<Void> response) {
                                NetworkMgr.getSongService().changeSongStatus(
                                        song.getObjectId(), 3).enqueue(
                                        new ApiCallback<Void>() {
                                            @Override
                                            public void onSuccess(@NonNull ApiResponse<Void> response) {
                                                Toast.makeText(getContext(), R.string.mark_illegal_success, Toast.LENGTH_SHORT).show();
                                            }

                                            @Override
                                            public void onError(ErrorResponse reason) {
                                                Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                );
                            }

                            @Override
                            public void onError(ErrorResponse reason) {
                                Toast.makeText(getContext(), R.string.delete_song_fail,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                })
                .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
    }

    /**
     * Sends a single report request for the song id and toasts either reported or network_error.
     */
    private void doReport() {
        NetworkMgr.getSongService().report(song.getObjectId()).enqueue(
                new ApiCallback<Void>() {
                    @Override
                    public void onSuccess(@NonNull ApiResponse<Void> response) {
                        Toast.makeText(getContext(), R.string.reported, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(ErrorResponse reason) {
                        Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * With a null song the list stays empty. In a normal view of a status-1 song owned by the
     * current user, the list holds delete, edit, contribute and report. In the admin view only the
     * recommend, illegal and image entries can appear, each gated by a permission check on the
     * user.
     */
    private void initOptions() {
        actions = new ArrayList<ActionAdapter.Action>();
        if (song != null) {
            User user = User.currentUser();
            // The delete and edit entries are added only outside the admin view and only when the
            // song's owner equals the current user.
            if ((!isAdminView)&song.getOwner().equals(user)) {
                actions.add(new ActionAdapter.Action(
                                "删除",
                                R.mipmap.ic_option_delete,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onDelete();
                                    }
                                }
                        )
                );
                actions.add(new ActionAdapter.Action(
                        "编辑",
                        R.mipmap.ic_option_edit,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onEdit();
                            }
                        }
                ));
            }
            // With no current user this block is skipped, so none of the permission-gated entries
            // or contribute can be added.
            if(user!=null){
                if (isAdminView&user.isSupportRecommand()) {
                    // The label is fixed when the list is built, from recommendValue at that
                    // moment.
                    actions.add(new ActionAdapter.Action(
                            song.getRecommendValue() > 0
                                    ? getResources().getString(R.string.unrecommend)
                                    : getResources().getString(R.string.recommand),
                            R.mipmap.play_icon_digg_nor,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onRecommand();
                                }
                            }
                    ));
                }
                if(isAdminView&&user.isSupportDelete()) {
                    actions.add(new ActionAdapter.Action(
                                    "违规",
                                    R.mipmap.play_icon_lllegal_nor,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onIllegal();
                                        }
                                    }
                            )
                    );
                }
                // Contribute appears only outside the admin view and only for a song whose status
                // is 1.
                if((!isAdminView)&(song.getStatus()==1)) {
                    actions.add(new ActionAdapter.Action(
                                    "投稿到圈子",
                                    R.mipmap.ic_option_contribute,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onContribute();
                                        }
                                    }
                            )
                    );
                }
                if (isAdminView&&user.isSupportEatImage()){
                    actions.add(new ActionAdapter.Action(
                            "吃图",
                            R.mipmap.play_icon_lllegal_nor,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onEatImage();
                                }
                            }
                    ));
                }
            }
            // Report is added in every non-admin view, whether or not a user is signed in.
            if(!isAdminView) {
                actions.add(new ActionAdapter.Action(
                                "举报",
                                R.mipmap.ic_option_report,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onReport();
                                    }
                                }
                        )
                );
            }
        }
    }

    /**
     * After a confirmed delete succeeds, SongDeleteEvent is posted and the hosting screen is
     * finished. The cast means the view's context must be an Activity.
     */
    private void showDeleteDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setMessage(getContext().getString(R.string.confirm_delete_song))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        NetworkMgr.getSongService().delete(
                                song.getObjectId()).enqueue(new ApiCallback<Void>() {
                            @Override
                            public void onSuccess(@NonNull ApiResponse<Void> response) {
                                Toast.makeText(getContext(), R.string.delete_song_success,
                                        Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new SongDeleteEvent());
                                ((Activity) getContext()).finish();
                            }

                            @Override
                            public void onError(ErrorResponse reason) {
                                Toast.makeText(getContext(), R.string.delete_song_fail,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                })
                .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
    }

    private void goEditSong() {
        // An empty or null originalSongId leads to PreviewSongActivity, and any other value to
        // PublishMVActivity. Both receive the song serialized under "song" and isEdit set to true.
        if (TextUtils.isEmpty(song.getOriginalSongId())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("song", song);
            bundle.putBoolean("isEdit", true);
            Intent intent = PreviewSongActivity.getIntentToMe(getContext(), bundle);
            getContext().startActivity(intent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("song", song);
            bundle.putBoolean("isEdit", true);
            Intent intent = PublishMVActivity.getIntentToMe(getContext(), bundle);
            getContext().startActivity(intent);
        }
    }

    /**
     * Passes the song as the "song" extra to the MV image screen, then dismisses the dialog.
     */
    void onCreateMV() {
        Intent intent = MVImageManangerActiviuty.getIntentToMe(getContext());
        intent.putExtra("song", song);
        getContext().startActivity(intent);
        onMaskClick();
    }

    @Override
    public void bindDataAndListener() {
        // Rebuilds actions from the current song and user before wrapping them in a new adapter,
        // so the grid shows the state at bind time.
        initOptions();
        adapter = new ActionAdapter(actions);
        gridView.setAdapter(adapter);
        title.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_dialog_more_option, 0, 0, 0);
        title.setText("更多操作");
    }

    @Override
    public DialogPagerView nextPage() {
        return next;
    }
}
