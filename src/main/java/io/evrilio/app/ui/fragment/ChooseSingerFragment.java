/*
 * Lists recommended singers page by page and lets the user preview a singer's sound or pick one to
 * go on with. Pull-to-refresh sets page to 0 and reloads. Scrolling to the last row requests the
 * current page and then advances the counter. apiCallback merges the results, or undoes the
 * advance when a load-more request fails. A picked singer's sound is queued for download. The
 * singer is then passed either forward to ModifyLyricsActivity or back to the calling activity as
 * a result, depending on an intent flag read in onCreate.
 */
package io.evrilio.app.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnItemClick;

import io.evrilio.app.App;
import io.evrilio.app.R;
import io.evrilio.app.creation.DownloadMgr;
import io.evrilio.app.creation.MusicPathUtils;
import io.evrilio.app.entity.File;
import io.evrilio.app.entity.Singer;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.activity.ModifyLyricsActivity;
import io.evrilio.app.ui.adapter.SingerChooseListAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.util.FileUtil;
import io.evrilio.app.util.NetworkUtil;
import io.evrilio.app.util.TrackUtil;

public class ChooseSingerFragment extends BaseFragment {

    @Bind(R.id.singer_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.singer_list)
    ListView listView;

    /**
     * This is the next page to request. 0 means the next success replaces the list and moves this
     * to 1.
     */
    protected int page = 0;
    /**
     * Set when a scroll triggers a request and cleared when it finishes. It keeps the scroll
     * listener from sending a second request while one is pending.
     */
    private boolean inLoadingMore;
    /**
     * Set when a page comes back empty; after that, scrolling requests nothing more.
     */
    private boolean isFinished;
    private boolean isSwitchSingerFromModifyView = false;
    private View loadingMoreFooter;
    private SingerChooseListAdapter adapter;
    private MediaPlayer mediaPlayer;
    private String eventId;

    /**
     * Shared by refresh and load-more requests, so it uses page and inLoadingMore to tell them
     * apart.
     */
    private ApiCallback<Singer[]> apiCallback = new ApiCallback<Singer[]>() {
        @Override
        public void onSuccess(@NonNull Singer[] result) {
            if (page == 0) {
                adapter.clear();
                page = 1;
            }
            adapter.addAll(result);
            // An empty page is the only end signal, so the server needs one extra round trip past
            // the last singer.
            isFinished = result.length == 0;
            finishRefresh();
            finishLoadingMore();
        }

        @Override
        public void onError(ErrorResponse reason) {
            super.onError(reason);
            if (reason != null && !TextUtils.isEmpty(reason.getErrorMessage())) {
                showToast(reason.getErrorMessage());
            }
            // The scroll handler advanced page right after sending the request, so a failed
            // load-more steps back. For example: page 2 becomes 3 on the request, returns to 2 on
            // failure, and the next scroll retries page 2.
            if (inLoadingMore) {
                page -= 1;
            }
            finishRefresh();
            finishLoadingMore();
        }
    };

    /**
     * A single MediaPlayer serves every row, so starting a preview stops whatever was playing.
     */
    private SingerChooseListAdapter.OnPreviewSoundListener previewSoundListener = new SingerChooseListAdapter.OnPreviewSoundListener() {
        @Override
        public void previewSound(int position, Singer singer, File sound, final TextView tv) {
            TrackUtil.trackEvent("create.flow_select.singer_singer.preview", null, "position", String.valueOf(position), "name", singer.getName(), "network", NetworkUtil.getNetWorkInfo(App.getInstance()));
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                // reset returns the player to its idle state, which setDataSource requires,
                // whether or not something was playing before.
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(getContext(), Uri.parse(sound.getUrl()));
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                // When playback ends, the tapped row's label gets the listen icon.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.creation_icon_listen_hig, 0, 0, 0);
                    }
                });
                // Preparation runs in the background, and playback starts from onPrepared. Any
                // exception from setting up the source is printed and the preview is skipped.
                mediaPlayer.prepareAsync();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player lives from onCreate to onDestroy, where it is released; previews must not run
        // after that.
        mediaPlayer = new MediaPlayer();
        eventId = getActivity().getIntent().getStringExtra("eventId");
        // When true, a chosen singer is returned to the caller instead of opening a new screen.
        isSwitchSingerFromModifyView = getActivity().getIntent().getBooleanExtra("isSwitchSingerFromModifyView", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_choose_singer;
    }

    protected void finishLoadingMore() {
        inLoadingMore = false;
        loadingMoreFooter.setVisibility(View.INVISIBLE);
    }

    protected void finishRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingMoreFooter = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loading_more, null, false);
        loadingMoreFooter.setVisibility(View.INVISIBLE);
        // The footer is added before setAdapter and marked not selectable, so tapping it never
        // reaches clickSingerItem. INVISIBLE keeps its space in the layout while it is hidden.
        listView.addFooterView(loadingMoreFooter, null, false);
        listView.setEmptyView(LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null));
        adapter = new SingerChooseListAdapter(getActivity(), previewSoundListener);
        listView.setAdapter(adapter);
        bindListeners();
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This fires once the last row, which is the footer, is visible. For example, 20
                // rows with 8 visible triggers when firstVisibleItem reaches 12.
                if (!inLoadingMore && !isFinished && (totalItemCount - visibleItemCount) <= firstVisibleItem) {
                    inLoadingMore = true;
                    loadingMoreFooter.setVisibility(View.VISIBLE);
                    loadData();
                    // loadData reads page before this line, so the request uses the current value
                    // and the counter moves to the next page.
                    page += 1;
                }
            }
        });
    }

    @OnItemClick(R.id.singer_list) protected void clickSingerItem(int position) {
        final Singer singer = adapter.getItem(position);
        // Checks run in order. A singer without a sound file is rejected first, then the network
        // is checked, and only then is the choice logged.
        if (singer.getSound() == null) { //without sound file
            showToast(R.string.msg_no_singer_sound);
        } else if (!NetworkUtil.isNetworkAvailable(getActivity())) { //without network
            showToast(R.string.msg_no_network_connection);
        } else {
            TrackUtil.trackEvent("create.flow_select.singer_singer.click", null, "position", String.valueOf(position), "name", singer.getName());
            boolean isSoundExists = MusicPathUtils.checkSingerSourceExists(singer);
            // The download alert appears only on a 3G connection when the sound is not already
            // stored. In every other case the flow continues directly.
            if (isSoundExists || !NetworkUtil.is3GNetwork(getActivity())) { //continue without alert
                startModifyLyricsFragment(singer);
            } else { //in 3G Network, Alert user if need download sounds
                TrackUtil.trackEvent("create.flow_select.singer_download.alert");
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getResources().getString(R.string.msg_need_download_sounds, FileUtil.getFileSize(singer.getSound().getSize())))
                    .setPositiveButton(R.string.action_continue, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startModifyLyricsFragment(singer);
                        }
                    })
                    .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TrackUtil.trackEvent("create.flow_select.singer_download.alert_cancel");
                        }
                    })
                    .show();
                // The buttons exist only after show(), so their colours are set after that call.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
            }
        }
    }

    private void startModifyLyricsFragment(Singer singer) {
        TrackUtil.trackEvent("create.flow_select.singer_download.alert_accept");
        // The download is queued before either branch, so it starts whether the singer goes
        // forward or back.
        DownloadMgr.getInstance().enqueueSinger(singer); //pre-download singer sound file
        if (!isSwitchSingerFromModifyView) {
            // Starts from the current intent's extras, so values the activity received are passed
            // on to ModifyLyricsActivity together with the singer and eventId.
            Bundle bundle = getActivity().getIntent().getExtras();
            bundle.putSerializable("paramSinger", singer);
            bundle.putSerializable("eventId", eventId);
            startActivity(ModifyLyricsActivity.getIntentToMe(getActivity(), bundle));
        } else {
            Intent data = new Intent();
            data.putExtra("paramSinger", singer);
            getActivity().setResult(Activity.RESULT_OK, data);
            getActivity().finish();
        }
    }

    private void loadData() {
        // Requests whatever page holds at the moment of the call. Results and errors come back
        // through apiCallback.
        NetworkMgr.getSingerService().recommend(page).enqueue(apiCallback);
    }
}
