/*
 * Shows one of the user's songs or drafts as a list row with a slide-in option menu. The
 * constructor's draft flag picks the layout, render fills the bound views from a Song and wires
 * the row click, and the option handlers edit, send to a circle, delete, or slide the menu.
 * Opening a menu posts CloseMenuEvent on the default EventBus, and every attached row receives it
 * so other open menus slide shut; registration follows window attach and detach.
 * isAnimationRunning is shared by both slides and every option handler, so taps during a slide are
 * ignored. A row click either opens the draft editor after queuing missing singer and tune
 * downloads, or opens the song page.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.creation.DownloadMgr;
import io.evrilio.app.creation.MusicGenerator;
import io.evrilio.app.creation.MusicPathUtils;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.repository.SongRepository;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.ApiResponse;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.router.Routers;
import io.evrilio.app.ui.activity.ModifyLyricsActivity;
import io.evrilio.app.ui.activity.PreviewSongActivity;
import io.evrilio.app.ui.activity.PublishMVActivity;
import io.evrilio.app.util.FileUtil;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.NetworkUtil;
import io.evrilio.app.util.ToastUtils;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.ViewUtil;
import io.evrilio.app.util.event.CloseMenuEvent;
import io.evrilio.app.util.event.DraftDeleteEvent;
import io.evrilio.app.util.event.SongDeleteEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineSongItemView extends RelativeLayout implements View.OnClickListener {
    /**
     * Length in milliseconds of both the opening and the closing menu slide.
     */
    private static final int DURATION = 200;

    /**
     * Set when a slide starts and cleared in its onAnimationEnd. While it is true, every option
     * handler and the CloseMenuEvent handler do nothing, so a second slide cannot start on top of
     * the first.
     */
    private boolean isAnimationRunning = false;

    @Bind(R.id.item_song_image)
    RatioHeightImageView songImageView;

    @Bind(R.id.item_song_name)
    TextView tvSongName;

    @Bind(R.id.item_song_info)
    TextView tvSongInfo;

    @Bind(R.id.item_play_times)
    TextView tvPlayTimes;

    @Bind(R.id.item_bullet_count)
    TextView tvBulletCount;

    @Bind(R.id.option_menu)
    ViewGroup menu;

    @Bind(R.id.option_edit)
    View optionEdit;

    @Bind(R.id.option_send)
    View optionSend;

    @Bind(R.id.option_delete)
    View optionDelete;

    @Bind(R.id.option_send_icon)
    ImageView sendIcon;

    @Bind(R.id.option_send_text)
    TextView sendText;

    @Bind(R.id.option_more)
    View optionMore;

    @Bind(R.id.option_fake_border)
    View fakeBorder;

    private boolean isOwner = false;

    @Bind(R.id.song_item_status_illegal_flag)
    TextView illegalFlag;


    /**
     * Set by render. onClick and the option handlers read it without a null check, so render must
     * run first.
     */
    private Song song;
    private boolean isDraft;
    /**
     * Tracking name and values sent on a non-draft row click. Both stay null until setEvent is
     * called.
     */
    private String event;
    private String[] values;

    /**
     * isDraft is assigned before initLayout because the flag picks which layout is inflated.
     */
    public MineSongItemView(Context context, boolean isDraft) {
        super(context);
        this.isDraft = isDraft;
        initLayout();
    }

    /**
     * Inflating from XML leaves isDraft at its default of false, so this path always uses the
     * regular song layout.
     */
    public MineSongItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * Inflates into this view itself and then binds, so both layouts must contain every id the
     * binder requires.
     */
    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(isDraft ? R.layout.view_mine_song_draft_item : R.layout.view_mine_song_item, this);
        ButterKnife.bind(this, this);
    }

    public void render(Song song) {
        this.song = song;
        tvSongName.setText(song.getName());
        // A song without a tune shows an empty info line instead of the formatted tune name.
        tvSongInfo.setText(song.getTune() == null ? "" : getContext().getString(R.string.format_tune_prefix, song.getTune().getName()));
        tvPlayTimes.setText(String.valueOf(song.getPlayCount()));
        tvBulletCount.setText(String.valueOf(song.getBulletCount()));

        // Visibility is reset on every render rather than only set when nonzero, so a reused row
        // does not keep the previous song's state. For example, a count of 0 leaves the view
        // hidden.
        tvBulletCount.setVisibility(GONE);
        if (song.getBulletCount() != 0) {
            tvBulletCount.setVisibility(VISIBLE);
        }

		/*歌曲封面的dp*/
        int coverDimension = (int) ViewUtil.dp2px(100);
        // The cover is requested at 100 dp converted to pixels, for example 300 px on a density-3
        // screen. A missing cover passes an empty url.
        String url = song.getCover() == null ? "" : song.getCover().getUrl();
        ImageDisplayer.display(ImageDisplayer.addQiniuScaleInterface(url, coverDimension), songImageView);

        // Status 2 gets the blue send icon and colour, and any other status gets the white ones;
        // the label is the same either way. Only status 3 shows the illegal flag below.
        if (song.getStatus() == 2) {
            sendIcon.setImageResource(R.mipmap.icon_send_blue);
            sendText.setTextColor(0xff0088b6);
            sendText.setText(R.string.contribute);

        } else {
            sendIcon.setImageResource(R.mipmap.icon_send_white);
            sendText.setTextColor(getResources().getColor(R.color.white));
            sendText.setText(R.string.contribute);

        }
        illegalFlag.setVisibility(GONE);
        if (song.getStatus() == 3) {
            illegalFlag.setVisibility(VISIBLE);
        }
        // Row clicks are wired only once a song is set, which is what lets onClick read song.
        setOnClickListener(this);
    }

    /**
     * Slides the menu in from one menu-width to the right. For example, a 300 px menu starts 300
     * px right of its place and reaches 0 after 200 ms.
     */
    private void startAnimation() {
        if (isAnimationRunning == false) {
            isAnimationRunning = true;
            menu.setVisibility(View.VISIBLE);
            TranslateAnimation trans = new TranslateAnimation(menu.getWidth(), 0, 0, 0);
            trans.setDuration(DURATION);
            menu.startAnimation(trans);

            trans.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimationRunning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // Every attached row receives this event synchronously. This row ignores its own post
            // because isAnimationRunning is already true, while other idle rows with a visible
            // menu close theirs.
            EventBus.getDefault().post(new CloseMenuEvent());
        }
    }

    /**
     * Reverse slide. The menu stays visible while it runs and is set to GONE only when it ends,
     * which is also when the guard is released.
     */
    private void closeAnimation() {
        if (isAnimationRunning == false) {
            isAnimationRunning = true;
            TranslateAnimation transFrom = new TranslateAnimation(0, menu.getWidth(), 0, 0);
            transFrom.setDuration(DURATION);
            menu.startAnimation(transFrom);
            transFrom.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    menu.setVisibility(GONE);
                    isAnimationRunning = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @OnClick(R.id.option_more)
    void onMoreClick() {
        if (isAnimationRunning == false)
            startAnimation();
    }

    @OnClick(R.id.option_cancel)
    void onCancelClick() {
        if (isAnimationRunning == false)
            closeAnimation();
    }

    /**
     * Delete, edit and send ignore taps while a slide is running, like more and cancel.
     */
    @OnClick(R.id.option_delete)
    void onDeleteClick() {
        if (isAnimationRunning == false) {
            showDeleteDialog();
        }
    }

    @OnClick(R.id.option_edit)
    void onEditClick() {

        if (isAnimationRunning == false) {
            // A fixed status blocks editing with a toast. Otherwise goEditSong picks the editor.
            if (song.isStatusFixed()) {
                Toast.makeText(getContext(), "歌曲已被管理员锁定，无法编辑", Toast.LENGTH_SHORT).show();
            } else {
                goEditSong();
            }
        }
    }

    @OnClick(R.id.option_send)
    void onSendClick() {
        if (isAnimationRunning == false) {
            // Status 2 songs cannot be sent to a circle and get a toast instead. Other songs open
            // a pager dialog listing circles for this song's object id.
            if (song.getStatus() == 2) {
                ToastUtils.show("私密歌曲不能投稿到圈子 :(");
            } else {
                PagerDialog dialog = new PagerDialog(getContext());
                dialog.setContent(new SelectCirclePagerView(getContext(), song.getObjectId()));
                dialog.show();
            }
        }
    }


    /**
     * Both branches pass the same bundle, holding the song and isEdit set to true. Only the
     * activity differs: PreviewSongActivity when originalSongId is null or empty,
     * PublishMVActivity otherwise.
     */
    private void goEditSong() {
        if (TextUtils.isEmpty(song.getOriginalSongId())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("song", song);
            bundle.putBoolean("isEdit", true);
            Intent mIntent = PreviewSongActivity.getIntentToMe(getContext(), bundle);
            getContext().startActivity(mIntent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("song", song);
            bundle.putBoolean("isEdit", true);
            Intent mIntent = PublishMVActivity.getIntentToMe(getContext(), bundle);
            getContext().startActivity(mIntent);
        }
    }

    /**
     * Drafts are deleted from local storage through SongRepository. Other songs are deleted on the
     * server by object id.
     */
    private void showDeleteDialog() {
        if (song.isDraft()) {
            AlertDialog dialog = new AlertDialog.Builder(getContext()).setMessage(getContext().getString(R.string.confirm_delete_draft))
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SongRepository draftSongRepository = new SongRepository(getContext());
                            // If the local delete throws, the trace is printed and
                            // DraftDeleteEvent is not posted, so listeners never hear of a delete
                            // that did not happen.
                            try {
                                draftSongRepository.delete(song);
                                EventBus.getDefault().post(new DraftDeleteEvent());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        ;
                    })
                    .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }

                        ;
                    })
                    .show();
            // Buttons are recoloured after show() because AlertDialog creates its buttons only
            // once it is shown.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
        } else {
            AlertDialog dialog = new AlertDialog.Builder(getContext()).setMessage(getContext().getString(R.string.confirm_delete_song))
                    .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request runs asynchronously, so the toast and SongDeleteEvent
                            // come from the callback. An error only shows a failure toast and
                            // posts no event.
                            NetworkMgr.getSongService().delete(song.getObjectId()).enqueue(new ApiCallback<Void>() {
                                @Override
                                public void onSuccess(@NonNull ApiResponse<Void> response) {
                                    Toast.makeText(MineSongItemView.this.getContext(), R.string.delete_song_success, Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new SongDeleteEvent());
                                }

                                @Override
                                public void onError(ErrorResponse reason) {
                                    Toast.makeText(MineSongItemView.this.getContext(), R.string.delete_song_fail, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        ;
                    })
                    .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }

                        ;
                    })
                    .show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
        }
    }

    /**
     * A menu left INVISIBLE by resetAnimation also counts as not shown.
     */
    public boolean isMenuShow() {
        return menu.getVisibility() == View.VISIBLE;
    }

    public void closeMenu() {
        closeAnimation();
    }

    /**
     * Only an idle row with a visible menu closes it. The posting row skips itself because its
     * guard is set before it posts.
     */
    @Subscribe
    public void onEvent(CloseMenuEvent event) {
        if (isAnimationRunning == false && isMenuShow()) {
            closeMenu();
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registration is paired with window attachment, so only attached rows receive CloseMenuEvent
     * and a detached row is dropped from the bus.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    /**
     * Stops any slide in progress and hides the menu without animating. The menu is left INVISIBLE
     * rather than GONE, so it keeps its layout space.
     */
    public void resetAnimation() {
        menu.clearAnimation();
        menu.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Draft rows open the lyrics editor with the draft's singer, tune and local id. Other rows
        // go to the song page.
        if (song.isDraft()) {
            final Bundle bundle = new Bundle();
            bundle.putSerializable("paramSinger", song.getSinger());
            bundle.putSerializable("paramTune", song.getTune());
            bundle.putBoolean("isFromDraft", true);
            bundle.putString("localDraftId", song.getObjectId());

            // A tune counts as ready if either its source file or its waveform file exists. Only a
            // missing source file causes the tune to be queued for download.
            final boolean isBGMExists = MusicPathUtils.checkTunerSourceExists(song.getTune());
            boolean isBGMWaveExits = MusicPathUtils.checkBGMWaveExists(song.getTune()); //检查波形文件是否已经存在
            MusicGenerator.getInstance().isBgmPrepareing();

            boolean isSoundExists = MusicPathUtils.checkSingerSourceExists(song.getSinger());
            // Three cases. If the sound is present and the tune is ready, the editor opens
            // directly. If the sound is missing, the singer is queued, plus the tune if its source
            // is missing. If the sound is present but the tune is not ready, only the tune is
            // queued. For example, with the sound missing, the tune source missing and the
            // waveform present, both singer and tune are queued.
            if (isSoundExists && (isBGMExists || isBGMWaveExits)) {
                getContext().startActivity(ModifyLyricsActivity.getIntentToMe(getContext(), bundle));
            } else if (!isSoundExists) {
                // On a 3G connection the user first confirms a dialog showing the download size,
                // and cancel does nothing. On other connections the download is queued without
                // asking. The editor opens right after queuing, without waiting for the download.
                if (NetworkUtil.is3GNetwork(getContext())) {
                    AlertDialog dialog = new AlertDialog.Builder(getContext())
                            .setMessage(getResources().getString(R.string.msg_need_download_sounds, FileUtil.getFileSize(song.getSinger().getSound().getSize())))
                            .setPositiveButton(R.string.action_continue, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DownloadMgr.getInstance().enqueueSinger(song.getSinger());
                                    if (!isBGMExists) {
                                        DownloadMgr.getInstance().enqueueTune(song.getTune());
                                    }
                                    getContext().startActivity(ModifyLyricsActivity.getIntentToMe(getContext(), bundle));
                                }
                            })
                            .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));

                } else {
                    DownloadMgr.getInstance().enqueueSinger(song.getSinger());
                    if (!isBGMExists) {
                        DownloadMgr.getInstance().enqueueTune(song.getTune());
                    }
                    getContext().startActivity(ModifyLyricsActivity.getIntentToMe(getContext(), bundle));
                }
            } else if (!isBGMExists) {
                if (NetworkUtil.is3GNetwork(getContext())) {
                    AlertDialog dialog = new AlertDialog.Builder(getContext())
                            .setMessage(getResources().getString(R.string.msg_need_download_bgm, FileUtil.getFileSize(song.getTune().getBgm().getSize())))
                            .setPositiveButton(R.string.action_continue, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DownloadMgr.getInstance().enqueueTune(song.getTune());
                                    getContext().startActivity(ModifyLyricsActivity.getIntentToMe(getContext(), bundle));
                                }
                            })
                            .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));

                } else {
                    DownloadMgr.getInstance().enqueueTune(song.getTune());
                    getContext().startActivity(ModifyLyricsActivity.getIntentToMe(getContext(), bundle));
                }
            }

        } else {
            // Tracks with whatever setEvent last stored, then routes to "song/" plus the object
            // id, for example "song/abc".
            TrackUtil.trackEvent(event, null, values);
            Routers.open("song/" + song.getObjectId());
        }
    }

    public void setEvent(String event, String[] values) {
        this.event = event;
        this.values = values;
    }

    /**
     * false hides the more button and its border. true leaves their visibility as it is, so a row
     * once hidden stays hidden.
     */
    public void setIsOwner(boolean isOwner) {
        this.isOwner = isOwner;
        if (!isOwner) {
            optionMore.setVisibility(View.INVISIBLE);
            fakeBorder.setVisibility(View.INVISIBLE);
        }
    }

}
