/*
 * List row showing one song's cover, name, tune, play count and bullet count, with a button that
 * submits the song to the circle given at construction. render must be called before either click
 * path, since both read the song it stores; render also makes the whole row clickable to track an
 * event and open the song's page. Submission is refused locally unless the song's status is 1, and
 * a successful one closes the hosting Activity.
 */
package io.evrilio.app.ui.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.router.Routers;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.ToastUtils;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.ViewUtil;

public class ContributeSongItemView extends RelativeLayout implements View.OnClickListener {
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
    @Bind(R.id.song_item_status_illegal_flag)
    TextView illegalFlag;
    private String circleId;
    private Song song;
    /**
     * Chooses which of two success messages is shown after submitting; it is not checked before
     * the request is sent.
     */
    private boolean permission;
    private String event;
    private String[] values;

    public ContributeSongItemView(Context context, String circleId, boolean permission) {
        super(context);
        this.circleId = circleId;
        this.permission = permission;
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_contribute_song_item, this);
        ButterKnife.bind(this, this);
    }

    public void render(Song song) {
        this.song = song;
        tvSongName.setText(song.getName());
        // A song without a tune shows an empty string rather than the formatted prefix.
        tvSongInfo.setText(song.getTune() == null ? "" : getContext().getString(R.string.format_tune_prefix, song.getTune().getName()));
        tvPlayTimes.setText(String.valueOf(song.getPlayCount()));
        tvBulletCount.setText(String.valueOf(song.getBulletCount()));
        // A bullet count of 0 hides the view with GONE, so its slot collapses.
        tvBulletCount.setVisibility(song.getBulletCount() == 0 ? GONE : View.VISIBLE);

        // A missing cover passes an empty URL; the URL is adjusted for a 100 dp target size before
        // display.
        ImageDisplayer.display(ImageDisplayer.addQiniuScaleInterface(song.getCover() == null ? "" : song.getCover().getUrl(), (int) ViewUtil.dp2px(100)), songImageView);
        // Reset to hidden first so calling render again with another song clears a flag left from
        // the previous one; only status 3 shows it.
        illegalFlag.setVisibility(View.GONE);
        if (song.getStatus() == 3) {
            illegalFlag.setVisibility(View.VISIBLE);
        }
        setOnClickListener(this);
    }

    @OnClick(R.id.action_contribute)
    void onContributeClicked(View view) {
        // The button is disabled before the status check, so a refused tap disables it too.
        ViewUtil.disableFor2Seconds(view);
        if (song.getStatus() != 1) {
            ToastUtils.show("私密歌曲不能被推荐到圈子 :(");
        } else {
            NetworkMgr.getCircleService().submitToCircle(song.getObjectId(), circleId).enqueue(new ApiCallback<Void[]>() {
                @Override
                public void onSuccess(@NonNull Void[] result) {
                    super.onSuccess(result);
                    if (permission) {
                        ToastUtils.show("投稿成功");
                    } else {
                        ToastUtils.show("已投稿，请等待圈主进行审核 :)");
                    }
                    ((Activity) getContext()).finish();
                }

                @Override
                public void onError(@NonNull ErrorResponse reason) {
                    super.onError(reason);
                    if (!TextUtils.isEmpty(reason.getErrorMessage())) {
                        ToastUtils.show(reason.getErrorMessage());
                    } else {
                        ToastUtils.show("投稿失败");
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // event and values come from setEvent and stay null if it was never called.
        TrackUtil.trackEvent(event, null, values);
        Routers.open("song/" + song.getObjectId());
    }

    public void setEvent(String event, String[] values) {
        this.event = event;
        this.values = values;
    }
}
