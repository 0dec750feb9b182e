/*
 * Shows one home-page channel: a header with icon, name and a side link, then the channel's songs
 * laid out three per row in SongRowView children. render stores the channel and resizes and
 * refills the rows. A click on the refresh footer starts a fade and spin animation, fetches new
 * songs, writes them into the channel and renders again; the animation ends on both success and
 * error. The channel whose object id is "hot" uses its own fetch call and shows a ranking link,
 * while every other channel shows a more link that opens its tag page.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.entity.Channel;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.Tag;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.router.Routers;
import io.evrilio.app.ui.activity.TagPagerActivity;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.ViewUtil;

import java.util.Arrays;

public class ChannelView extends LinearLayout {

    /**
     * The Constant COLUMN_COUNT.
     */
    private static final int COLUMN_COUNT = 3;

    /**
     * The Song row container.
     */
    @Bind(R.id.channel_song_container)
    LinearLayout songRowContainer;

    /**
     * The Channel icon.
     */
    @Bind(R.id.channel_icon)
    ImageView channelIcon;
    /**
     * The Channel name.
     */
    @Bind(R.id.channel_name)
    TextView channelName;
    @Bind(R.id.channel_refresh_view)
    ChannelRefreshView refreshView;
    @Bind(R.id.channel_right_ranking)
    View channelRightRank;
    @Bind(R.id.channel_right_more)
    View channelRightMore;


    /**
     * Set by render and read at click time by the refresh and more handlers, which therefore
     * expect render to have run first.
     */
    private Channel channel;

    /**
     * Instantiates a new Channel view.
     *
     * @param context the context
     */
    public ChannelView(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * Init layout.
     */
    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_channel, this);
        ButterKnife.bind(this, this);

        // The listener reads the channel field only when clicked, so it always acts on the channel
        // rendered last.
        refreshView.setOnOptionClickListener(new ChannelRefreshView.OnOptionClickListener() {
            @Override
            public void onMoreOptionClick(View v) {
                // do nothing
            }

            /**
             * 刷新方法点击监听器
             *
             * @param v 视图元素
             */
            @Override
            public void onRefreshOptionClick(View v) {
                startAnimate();
                // Comparing from the literal sends a null object id to loadChannel instead of
                // throwing.
                if ("hot".equals(channel.getObjectId())) {
                    loadHotChannel();
                } else {
                    loadChannel();
                }
                TrackUtil.trackEvent("home_song.shuffle", null, "type", channel.name);

            }
        });
    }

    /**
     * Render.
     *
     * @param channel the channel
     */
    public void render(Channel channel) {
        this.channel = channel;
        // initRows returns without touching the rows when the channel or its song list is null,
        // yet the header is still updated.
        initRows();
        channelName.setText(channel.name);
        if ("hot".equals(channel.getObjectId())) {
            // INVISIBLE, not GONE, keeps each hidden link's space, so the header keeps its size
            // whichever link shows.
            channelRightMore.setVisibility(View.INVISIBLE);
            channelRightRank.setVisibility(View.VISIBLE);

            channelIcon.setImageResource(R.mipmap.icon_music);
            channelRightRank.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TrackUtil.trackEvent("home_rank.click");
                    Routers.open("evrilio://rank");
                }
            });
            refreshView.setIsShowMoreOption(false);
        } else {
            channelRightRank.setVisibility(View.INVISIBLE);
            channelRightMore.setVisibility(View.VISIBLE);


            channelIcon.setImageResource(R.mipmap.icon_tag);
            refreshView.setIsShowMoreOption(true);
        }
    }

    /**
     * 初始化每排显示的数据
     */
    private void initRows() {
        if (channel == null || channel.songs == null) {
            return;
        }
        int songCount = channel.songs.size();
        // Rows needed, rounded up. For example, 7 songs give ceil(7 / 3.0) = 3 rows, the last
        // holding one song, while 0 songs give 0 rows and every existing row is removed.
        int row = (int) Math.ceil(songCount / (float) COLUMN_COUNT);

        //目前容器中已经有的歌曲行
        int currentRows = songRowContainer.getChildCount();
        // Existing rows are reused, so a refresh adds or removes only the difference.
        if (currentRows > row) {
            //移除多余的行
            for (int i = row; i < currentRows; i++) {
                // Each removal shifts later children down, so the same index is removed every
                // time; going from 5 rows to 3 removes index 3 twice.
                songRowContainer.removeViewAt(row);
            }
        } else if (currentRows < row) {
            //添加不足的行
            for (int i = currentRows; i < row; i++) {
                SongRowView rowView = new SongRowView(getContext());
                songRowContainer.addView(rowView);
            }
        }


        //批量填充
        for (int i = 0; i < row; i++) {
            // The cast relies on every child being a SongRowView, as the loop above adds.
            SongRowView rowView = (SongRowView) songRowContainer.getChildAt(i);
            rowView.setEvent("home_song.click", "type", channel.name);
            // Each row gets the full list plus its start offset; row 2, for example, starts at
            // index 6.
            rowView.render(channel.songs, i * COLUMN_COUNT, COLUMN_COUNT);
        }
    }

    /**
     * Load hot channel.
     */
    private void loadHotChannel() {
        NetworkMgr.getChannelService().channelHot().enqueue(new ApiCallback<Song[]>() {
            @Override
            public void onSuccess(@NonNull Song[] result) {
                super.onSuccess(result);
                channel.songs = Arrays.asList(result);
                // Rendering again resizes and refills the rows from the new songs before the
                // animation ends.
                render(channel);
                endAnimation();
            }

            @Override
            public void onError(@NonNull ErrorResponse reason) {
                super.onError(reason);
                // On error only the animation ends; the songs already shown stay as they were.
                endAnimation();
            }
        });

    }

    /**
     * Load channel.
     */
    private void loadChannel() {
        NetworkMgr.getChannelService().channelToggle(channel.getObjectId()).enqueue(new ApiCallback<Song[]>() {
            @Override
            public void onSuccess(@NonNull Song[] result) {
                super.onSuccess(result);
                // The existing list is cleared and refilled in place, so the channel keeps the
                // same list instance.
                channel.songs.clear();
                channel.songs.addAll(Arrays.asList(result));
                render(channel);
                endAnimation();

            }

            @Override
            public void onError(@NonNull ErrorResponse reason) {
                super.onError(reason);
                endAnimation();

            }
        });
    }


    /**
     * Start animate.
     */
    private void startAnimate() {
        //透明度变化
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.25F);
        // Without fill-after, the container returns to full opacity once this one-second fade
        // ends, whether or not the load has finished.
        alphaAnimation.setDuration(1000);
        alphaAnimation.setStartOffset(0);
        songRowContainer.startAnimation(alphaAnimation);
        //旋转变化
        RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        refreshView.getRefreshICon().startAnimation(rotateAnimation);
    }

    /**
     * End animation.
     */
    private void endAnimation() {
        try {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.25F, 1.0F);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setStartOffset(0);
            songRowContainer.startAnimation(alphaAnimation);
            // A repeat count of 0 lets the running spin finish its current turn and stop. If no
            // animation is set, getAnimation returns null, and the empty catch swallows that
            // exception along with any other.
            refreshView.getRefreshICon().getAnimation().setRepeatCount(0);

        }catch (Exception e){

        }

    }


    /**
     * 更多方法点击
     *
     * @param view 视图元素
     */
    @OnClick(R.id.channel_right_more)
    void onMoreOptionClick(View view) {

        ViewUtil.disableFor1Second(view);
        // A Tag carrying only the channel's tagId and name is handed to TagPagerActivity.
        Tag fakeTag = new Tag();
        fakeTag.setObjectId(channel.tagId);
        fakeTag.setName(channel.name);
        getContext().startActivity(TagPagerActivity.makeIntentWithTag(getContext(), fakeTag));
        TrackUtil.trackEvent("home_more.click", null, "type", channel.name);

    }


}
