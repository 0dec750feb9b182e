/*
 * Shows a pop-up menu of actions for one song on top of the current Activity's content area. show
 * stores the song, attaches this view to the Activity's content frame, sets which options the
 * signed-in user sees, and then positions the menu after layout. Each option handler starts its
 * action, which may be an asynchronous service request reported through a toast, a dialog or a new
 * activity. It then calls onMaskClick, which detaches the view again. The host context must be an
 * Activity, and show must run before any click because the handlers read the song it stores.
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
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.ViewUtil;
import io.evrilio.app.util.event.SongDeleteEvent;

import org.greenrobot.eventbus.EventBus;

public class SongMoreOptionView extends FrameLayout {

    /**
     * Set only by show and null until then, so every handler depends on show having run first.
     */
    private Song song;

    @Bind(R.id.song_more_option_menu_container)
    LinearLayout menuContainer;

    @Bind(R.id.song_more_option_recommand_button)
    View recommand;
    @Bind(R.id.song_more_option_illegal_button)
    View illegal;
    @Bind(R.id.song_more_option_edit_button)
    View edit;
    @Bind(R.id.song_more_option_delete_button)
    View delete;
    @Bind(R.id.song_more_option_illegal_image)
    View eatImage;
    @Bind(R.id.song_more_option_recommand_text)
    TextView recommandText;
    @Bind(R.id.song_more_create_mv_button)
    View createMV;

    @Bind(R.id.song_more_contribute)
    View contributeToCircle;

    /**
     * All three constructors inflate the layout and bind the views through init, so the view is
     * usable however it is created.
     */
    public SongMoreOptionView(Context context) {
        super(context);
        init();
    }

    public SongMoreOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SongMoreOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Closes the menu by removing this view from the Activity content frame that show added it to.
     * The cast fails if the context is not an Activity.
     */
    @OnClick(R.id.song_more_option_mask_view)
    void onMaskClick() {
        ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        content.removeView(this);
    }

    @OnClick(R.id.song_more_option_report_button)
    void onReport() {
        TrackUtil.trackEvent("song_report.click");

        // The request is queued before the menu is removed. Its callback toasts through
        // getContext, which the detached view still holds.
        doReport();
        onMaskClick();
    }

    @OnClick(R.id.song_more_option_recommand_button)
    void onRecommand() {
        // This uses the same test as initOptions, so the action matches the label shown. A
        // recommend value of 2 sends the unrecommend request; a value of 0 sends recommend.
        if (song.getRecommendValue() > 0) {
            doUnRecommand();
        }
        else {
            doRecommand();
        }
        onMaskClick();
    }

    @OnClick(R.id.song_more_option_illegal_button)
    void onIllegal() {
        doIllegal();
        onMaskClick();
    }

    @OnClick(R.id.song_more_option_edit_button)
    void onEdit() {
        // A song whose status is fixed cannot be edited. The user gets a toast, and the menu still
        // closes.
        if (song.isStatusFixed()) {
            Toast.makeText(getContext(), "歌曲已被管理员锁定，无法编辑", Toast.LENGTH_SHORT).show();
        }
        else {
            goEditSong();
        }
        onMaskClick();
    }

    @OnClick(R.id.song_more_option_delete_button)
    void onDelete() {
        // The dialog is shown before this view is removed. Its confirm handler keeps a reference
        // to this view, so song is still readable when the user confirms later.
        showDeleteDialog();
        onMaskClick();
    }

    @OnClick(R.id.song_more_option_illegal_image)
    void onEatImage() {
        doIllegalImage();
        onMaskClick();
    }

    @OnClick(R.id.song_more_contribute)
    void onContribute() {
        doContribute();
        onMaskClick();
    }

    private void doContribute() {
        TrackUtil.trackEvent("song_submit.to.circle.click");

        // The dialog's window attributes are read and changed after show, so the sheet spans the
        // full display width and sits at the bottom of the screen.
        ContributeDialog dialog = new ContributeDialog(getContext(), song.getObjectId());
        dialog.show();
        WindowManager windowManager = ((Activity) getContext()).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        lp.width = display.getWidth(); // 宽度
        lp.gravity	= Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
    }

    private void doIllegalImage() {
        // Each request method below follows one pattern. It enqueues the call for the song's
        // object id, and its callbacks toast either a success string or the network error string.
        // None of them updates song or the menu afterwards.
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

    private void doRecommand() {
        NetworkMgr.getSongService().recommandSong(song.getObjectId()).enqueue(new ApiCallback<Void>() {
            @Override
            public void onSuccess(@NonNull ApiResponse<Void> response) {
                Toast.makeText(getContext(), R.string.recommand_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(ErrorResponse reason) {
                Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void doUnRecommand() {
        NetworkMgr.getSongService().unrecommandSong(song.getObjectId()).enqueue(new ApiCallback<Void>() {
            @Override
            public void onSuccess(@NonNull ApiResponse<Void> response) {
                Toast.makeText(getContext(), R.string.unrecommand_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(ErrorResponse reason) {
                Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void doIllegal() {
        // status 3 marks the song as illegal
        NetworkMgr.getSongService().changeSongStatus(song.getObjectId(), 3).enqueue(new ApiCallback<Void>() {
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

    private void doReport() {
        NetworkMgr.getSongService().report(song.getObjectId()).enqueue(new ApiCallback<Void>() {
            @Override
            public void onSuccess(@NonNull ApiResponse<Void> response) {
                Toast.makeText(getContext(), R.string.reported, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(ErrorResponse reason) {
                Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inflates the layout with this view as its parent, then binds the annotated fields. Binding
     * must follow inflation because every bound view is required.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_song_more_option, this);
        ButterKnife.bind(this);
    }

    /**
     * Runs on each show, after the view is attached. With no current user nothing here changes,
     * and the options keep their layout visibility. With a user but a song lacking an owner, only
     * the contribute option is made visible. Permission flags on the user decide the moderation
     * options, while edit and delete appear only when the song's owner equals the current user.
     */
    private void initOptions() {
        User user = User.currentUser();
        if (user != null) {
            contributeToCircle.setVisibility(VISIBLE);
            if (song != null && song.getOwner() != null) {
                if (user.isSupportDelete()) {
                    illegal.setVisibility(VISIBLE);
                } else {
                    illegal.setVisibility(GONE);
                }

                if (user.isSupportRecommand()) {
                    recommand.setVisibility(VISIBLE);
                } else {
                    recommand.setVisibility(GONE);
                }

                if (user.isSupportEatImage()) {
                    eatImage.setVisibility(VISIBLE);
                } else {
                    eatImage.setVisibility(GONE);
                }

                if (user.isSupportCreateMV()) {
                    createMV.setVisibility(GONE);
                } else {
                    createMV.setVisibility(GONE);
                }

                if (song.getOwner().equals(user)) {
                    edit.setVisibility(VISIBLE);
                    delete.setVisibility(VISIBLE);
                } else {
                    edit.setVisibility(GONE);
                    delete.setVisibility(GONE);
                }

                // The label flips with the song's recommend value, mirroring the branch in
                // onRecommand.
                if (song.getRecommendValue() > 0) {
                    recommandText.setText(R.string.unrecommend);
                }
                else {
                    recommandText.setText(R.string.recommend);
                }
            }
        }
    }

    public void show(final Song song, final int width) {
        this.song = song;
        // The view is added invisible so the menu can be laid out before it is placed, which
        // avoids drawing a frame at the wrong spot.
        setVisibility(View.INVISIBLE);
        ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        content.addView(this);
        initOptions();
        // Posted so it runs after the layout pass, when menuContainer's measured height is known.
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
                // Centers the menu horizontally for the requested width using integer division. A
                // 1080-pixel screen with a width of 900 gives x = 90.
                menuContainer.setX((ViewUtil.getScreenWidth() - width) / 2);
                // Centers the menu vertically by its measured height. A screen height of 1920 and
                // a menu height of 600 give y = 660.
                menuContainer.setY((ViewUtil.getScreenHeight() - menuContainer.getMeasuredHeight()) / 2);
                LayoutParams lp = (LayoutParams) menuContainer.getLayoutParams();
                // The container's width is then set to the requested width, the same value used
                // for the x offset, so the centering holds.
                lp.width = width;
                menuContainer.setLayoutParams(lp);
            }
        });
    }

    private void showDeleteDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setMessage(getContext().getString(R.string.confirm_delete_song))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only on confirmation. On success it posts a SongDeleteEvent for
                        // other subscribers and finishes the host Activity; on failure it only
                        // shows a toast.
                        NetworkMgr.getSongService().delete(song.getObjectId()).enqueue(new ApiCallback<Void>() {
                            @Override
                            public void onSuccess(@NonNull ApiResponse<Void> response) {
                                Toast.makeText(getContext(), R.string.delete_song_success, Toast.LENGTH_SHORT).show();
                                EventBus.getDefault().post(new SongDeleteEvent());
                                ((Activity) getContext()).finish();
                            }

                            @Override
                            public void onError(ErrorResponse reason) {
                                Toast.makeText(getContext(), R.string.delete_song_fail, Toast.LENGTH_SHORT).show();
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
        // The dialog's buttons exist only after show has run on it, so the recoloring must follow
        // that call.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
    }

    @OnClick(R.id.song_more_create_mv_button)
    void onCreateMV() {
        // The song travels to the new activity as an intent extra, and the menu closes after the
        // activity is started.
        Intent intent = MVImageManangerActiviuty.getIntentToMe(getContext());
        intent.putExtra("song", song);
        getContext().startActivity(intent);

        onMaskClick();
    }

    private void goEditSong() {
        // A null or empty original song id sends the edit to PreviewSongActivity. Any other value
        // sends it to PublishMVActivity. Both receive the song and an isEdit flag set to true.
        if (TextUtils.isEmpty(song.getOriginalSongId())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("song", song);
            bundle.putBoolean("isEdit", true);
            Intent intent = PreviewSongActivity.getIntentToMe(getContext(), bundle);
            getContext().startActivity(intent);
        }
        else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("song", song);
            bundle.putBoolean("isEdit", true);
            Intent intent = PublishMVActivity.getIntentToMe(getContext(), bundle);
            getContext().startActivity(intent);
        }
    }
}
