/*
 * Shows the draft songs stored on the device in a list inside a user page. loadData reads every
 * song from SongRepository on a worker thread and then posts MSG_LOAD_DRAFT to loadHandler, which
 * fills the MineSongAdapter and shows or hides the empty view. Reloads happen when the view is
 * created, on every onResume and on each DraftDeleteEvent. setOuterScroller has to run before
 * onCreateView, because the stored scroller and index are what listView.register2Outer receives.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.entity.repository.SongRepository;
import io.evrilio.app.ui.adapter.MineSongAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.EmptyView;
import io.evrilio.app.ui.view.mhvp.InnerListView;
import io.evrilio.app.ui.view.mhvp.InnerScroller;
import io.evrilio.app.ui.view.mhvp.InnerScrollerContainer;
import io.evrilio.app.ui.view.mhvp.OuterScroller;
import io.evrilio.app.util.event.DraftDeleteEvent;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserDraftSongFragment extends BaseFragment implements InnerScrollerContainer {
    private static final int MSG_LOAD_DRAFT = 100;

    private SongRepository songRepository;

    protected int index;

    protected OuterScroller outerScroller;

    @Bind(R.id.draft_list_view) public InnerListView listView;

    @Bind(R.id.emptyview)
    EmptyView emptyView;

    private MineSongAdapter adapter;

    private String userId;

    /**
     * Written by the loader thread and read in loadHandler after the message arrives; it is null
     * until the first read finishes.
     */
    private List<Song> draftSongs;

    /**
     * Built with no explicit Looper, so messages run on the Looper of the thread that creates the
     * fragment. Each MSG_LOAD_DRAFT replaces the adapter data with the latest draftSongs.
     */
    private Handler loadHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            if (msg.what == MSG_LOAD_DRAFT) {
                // A null list and an empty list both become an empty array, so the adapter is
                // always handed a list.
                if (draftSongs != null && draftSongs.size() != 0) {
                    inflateData(draftSongs.toArray(new Song[draftSongs.size()]));
                } else {

                    inflateData(new Song[]{});
                }
                if(adapter.getCount() == 0){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.GONE);
                }

            }
        }
    };

    public void inflateData(Song[] songs){
        adapter.setData(Arrays.asList(songs));
    }

    /**
     * The id is stored under "userId" and read back with getString in onCreateView.
     */
    public static UserDraftSongFragment newInstance(String userId) {
        UserDraftSongFragment draftSongFragment = new UserDraftSongFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userId", userId);
        draftSongFragment.setArguments(bundle);
        return draftSongFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        songRepository = new SongRepository(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // listView is used right after this call, so the bound views must already be set when
        // super returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so delete events reach the fragment
        // only while its view exists.
        EventBus.getDefault().register(this);
        adapter = new MineSongAdapter();
        adapter.isOwner(true);

        listView.setScaleViewId(R.id.user_home_header_layout);
        listView.setPullLoadingViewId(R.id.navigation_pull_progress_view);
        listView.register2Outer(outerScroller, index);
        listView.setAdapter(adapter);
        userId = getArguments().getString("userId");

        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_draft_song_list;
    }

    protected int getCurrentPage() {
        return 0;
    }

    protected void onRefresh() {
    }

    /**
     * Each call starts a new thread. If listAll throws, the trace is printed and no message is
     * sent, so the list keeps its previous contents.
     */
    protected void loadData() {
        if (adapter != null) {
            adapter.setEvent("mine_song.draft.click");
        }
        // Drafts are read from the local repository off the main thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    draftSongs = songRepository.listAll();
                    loadHandler.sendEmptyMessage(MSG_LOAD_DRAFT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    @Subscribe
    public void onEvent(DraftDeleteEvent event) {
        loadData();
    }

    @Override
    public void setOuterScroller(OuterScroller outerScroller, int myPosition) {
        // Acts only when the scroller or the position has changed. Because getInnerScroller
        // returns null, the call only records the values that onCreateView later passes to
        // register2Outer.
        if (outerScroller != this.outerScroller || myPosition != this.index) {
            this.outerScroller = outerScroller;
            this.index = myPosition;
            if (getInnerScroller() != null) {
                getInnerScroller().register2Outer(this.outerScroller, this.index);
            }
        }
    }

    @Override
    public InnerScroller getInnerScroller() {
        return null;
    }
}
