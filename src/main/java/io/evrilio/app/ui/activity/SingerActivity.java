/*
 * Singer home page. It fetches one singer by the id in the intent, renders it into a scrolling
 * header above a paged list, and lets the user preview the singer's sample or start creating a
 * song. As the pages scroll, the navigation bar colour fades in and the floating tab view appears
 * in place of the header's tabs. Tab clicks and page changes keep both tab views in step. The
 * preview, create and refresh paths check the loaded singer for null before use.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.creation.DownloadMgr;
import io.evrilio.app.creation.MusicPathUtils;
import io.evrilio.app.entity.Singer;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.adapter.SingerPagerAdapter;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.ui.view.SingerHomeHeaderView;
import io.evrilio.app.ui.view.SingerTabView;
import io.evrilio.app.ui.view.TabBar;
import io.evrilio.app.ui.view.mhvp.MagicHeaderViewPager;
import io.evrilio.app.util.DeviceUtil;
import io.evrilio.app.util.FileUtil;
import io.evrilio.app.util.NetworkUtil;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.event.RefreshSingerEvent;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 歌手主页
 */
public class SingerActivity extends BaseActivity {
    @Bind(R.id.singer_navigation_bar)
    NavigationBar navigationBar;
    @Bind(R.id.singer_tab_view)
    SingerTabView tabView;
    @Bind(R.id.singer_view_group)
    ViewGroup viewGroup;
    @Bind(R.id.singer_tab_view_shadow)
    View shadow;

    /**
     * Null until loadSinger succeeds; replaced on each successful reload.
     */
    private Singer singer;

    private SingerHomeHeaderView headerView;
    private MagicHeaderViewPager viewPager;

    /**
     * Created on the first preview tap, reused for later taps, released in onDestroy.
     */
    private MediaPlayer mediaPlayer;

    public static Intent makeIntent(Context context, String singerId) {
        Intent intent = new Intent(context, SingerActivity.class);
        intent.putExtra("singerId", singerId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String singerId = getIntent().getStringExtra("singerId");
        // The request starts before headerView is assigned, and the success callback renders into
        // headerView. So headerView must already be set when the response is delivered.
        loadSinger(singerId);

        headerView = new SingerHomeHeaderView(this);
        initViewPager(singerId);

        tabView.init(headerView.getTabView(), new TabBar.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                viewPager.getViewPager().setCurrentItem(position);
            }
        });

        initNavigationBar();
    }

    private void initNavigationBar(){
        navigationBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (singer != null){
                    TrackUtil.trackEvent("singer_preview");
                    if (mediaPlayer == null)
                        mediaPlayer = new MediaPlayer();

                    try {
                        // reset() returns the player to the idle state that setDataSource
                        // requires, so each tap restarts the sample; a playing sample is paused
                        // first.
                        if (mediaPlayer.isPlaying())
                            mediaPlayer.pause();

                        mediaPlayer.reset();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mediaPlayer.setDataSource(SingerActivity.this, Uri.parse(singer.getSample().getUrl()));
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                        // Preparation is asynchronous, and the listener above starts playback when
                        // it completes. An IOException from setDataSource is only printed, and
                        // nothing plays.
                        mediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void initViewPager(String singerId) {
        // Create MagicHeaderViewPager
        viewPager = new MagicHeaderViewPager(this) {

            // Reused buffer for getLocationOnScreen, so scrolling allocates no new array.
            int[] xy = new int[2];

            @Override
            protected void initTabsArea(LinearLayout containerView) {
                // Ignore TabsArea
            }

            @Override
            public void onInnerScroll(int pageIndex, int scrollY) {
                super.onInnerScroll(pageIndex, scrollY);

                // The distance is how far the header can scroll before it is covered: header
                // height minus the bar, the floating tabs and the shadow. xy[1] turns negative as
                // the header moves up, so -xy[1] is the amount scrolled.
                int distance = headerView.getMeasuredHeight() - navigationBar.getMeasuredHeight() - tabView.getMeasuredHeight() - shadow.getMeasuredHeight();
                headerView.getLocationOnScreen(xy);
                // Past that distance the floating tabs show and the bar turns solid blue. Before
                // it, the alpha grows linearly: with a distance of 400 and xy[1] = -200, alpha is
                // 200 * 255 / 400 = 127 by integer division.
                if (xy[1] * -1 > distance) {
                    tabView.setVisibility(View.VISIBLE);
                    navigationBar.setBackgroundColor(
                            getResources().getColor(R.color.evrilioBlue));
                } else {
                    int alpha = xy[1] * 255 * -1 / distance;
                    navigationBar.setBackgroundColor(Color.argb(alpha, 0, 200, 250));
                    tabView.setVisibility(View.GONE);
                }
            }
        };

        // Keep the floating tab view in sync with the selected page
        viewPager.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe moves the floating tabs to the new page and passes a count of 0 for it.
                tabView.setCurrentItem(position);
                tabView.updateItemCount(position, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewGroup.addView(viewPager);

        viewPager.addHeaderView(headerView);
        // The adapter gets the singer id rather than the loaded singer, so it can be set up before
        // the request completes.
        viewPager.setPagerAdapter(new SingerPagerAdapter(getSupportFragmentManager(), singerId));
    }

    /**
     * Request Singer
     *
     * @param singerId
     */
    private void loadSinger(String singerId) {
        // The loading indicator is hidden on both success and error; on error, any previously
        // loaded singer is kept.
        showLoading();
        NetworkMgr.getSingerService()
                .getSinger(singerId)
                .enqueue(new ApiCallback<Singer>() {
                    @Override
                    public void onSuccess(@NonNull Singer result) {
                        singer = result;
                        headerView.render(result);
                        hideLoading();
                    }

                    @Override
                    public void onError(ErrorResponse reason) {
                        hideLoading();
                    }
                });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_singer;
    }

    @OnClick(R.id.singer_create_song)
    protected void createSong() {
        // Nothing happens unless checkRomSpace passes. The tracking event is sent before the null
        // check, so it is recorded even when the singer has not loaded.
        if (DeviceUtil.checkRomSpace()) {
            TrackUtil.trackEvent("singer_create");
            if (singer == null) {
                showToast(R.string.msg_tune_failed);
                return;
            }
            boolean isSoundExists = MusicPathUtils.checkSingerSourceExists(singer);
            // The user proceeds at once if the sounds are already stored or the device is not on
            // 3G. Only on 3G without the sounds is the user asked first, and the message shows the
            // download size.
            if (isSoundExists || !NetworkUtil.is3GNetwork(this)) {
                chooseTuneActivity();
            } else {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.msg_need_download_sounds, FileUtil.getFileSize(singer.getSound().getSize())))
                        .setPositiveButton(R.string.action_continue, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                chooseTuneActivity();
                            }
                        }).setNegativeButton(R.string.action_cancel, null)
                        .show();

                dialog.getButton(DialogInterface.BUTTON_POSITIVE).
                        setTextColor(getResources().getColor(R.color.evrilioBlue));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).
                        setTextColor(getResources().getColor(R.color.evrilioBlue));
            }
        }
    }

    // 跳转至选曲页，并下载相应歌手所需资源。
    private void chooseTuneActivity() {
        // The singer's resources are queued for download before the tune screen opens, and the
        // singer travels in the "paramSinger" extra. Callers must ensure singer is not null.
        DownloadMgr.getInstance().enqueueSinger(singer);
        Intent intent = ChooseTuneActivity.getIntentToMe(this);
        intent.putExtra("paramSinger", singer);
        startActivity(intent);
    }

    public void updateItemCount(int position, int count) {
        tabView.updateItemCount(position, count);
    }

    @Subscribe
    public void onEvent(RefreshSingerEvent event){
        // Ignored until a singer has loaded, since the reload uses its object id.
        if (singer != null){
            loadSinger(singer.getObjectId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts from onResume to onPause, so refresh events posted while this screen
        // is paused are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        if (mediaPlayer != null) {
            // Nulling the field after release keeps later code from reusing the released player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
