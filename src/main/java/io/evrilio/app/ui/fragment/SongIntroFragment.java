/*
 * Shows a header with the current song's details above a list of related songs. The song arrives
 * as a Song event on the default EventBus, which fills the header and requests related songs for
 * that song's object id. onCreateView builds the adapter once and reuses the inflated view
 * afterwards. onViewCreated attaches the header and the hidden loading footer only while
 * headerView is null, so they are added once for each new adapter.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import io.evrilio.app.R;
import io.evrilio.app.entity.Song;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.adapter.SongListAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.SongIntroHeaderView;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SongIntroFragment extends BaseFragment {

    private static final int PAGE_LIMIT = 20;

    @Bind(R.id.song_inner_scrollview)
    RecyclerView innerListlView;

    private SongListAdapter adapter;
    View loadingMoreFooter;
    private SongIntroHeaderView headerView;
    /**
     * Holds the last song received by onSongPopulatedEvent; loadRecommand reads its object id.
     */
    private Song song;
    private int index;
    /**
     * Page index sent to relatedSong; at 0, each success replaces the list instead of appending to
     * it.
     */
    private int page = 0;

    public static SongIntroFragment newInstance() {
        SongIntroFragment fragment = new SongIntroFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_song_intro;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered for the fragment's whole lifetime and is unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already inflated view when the fragment view is recreated
        if (view != null && innerListlView != null) {
            // A reused view may still be attached to its old parent, and Android refuses to add a
            // view that already has a parent, so it is detached before being returned.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        } else {
            view = super.onCreateView(inflater, container, savedInstanceState);
            adapter = new SongListAdapter();
            // Reset so that onViewCreated attaches a fresh header and footer to this new adapter.
            headerView = null;
            adapter.setEvent("song_brief_related.song.click");
            innerListlView.setLayoutManager(new LinearLayoutManager(getActivity()));
            innerListlView.setAdapter(adapter);
            innerListlView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                }
            });
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-null header means the view was reused and the adapter already holds the header and
        // footer, so adding them again would duplicate them.
        if (headerView != null) {
            return;
        }
        headerView = new SongIntroHeaderView(getContext());
        headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header and footer are added once for each new adapter.
        adapter.addHeaderView(headerView);

        loadingMoreFooter = LayoutInflater.from(getActivity()).inflate(R.layout.footer_loading_more, null, false);
        loadingMoreFooter.setVisibility(View.INVISIBLE);
        adapter.addFooterView(loadingMoreFooter);
    }

    @Subscribe
    public void onSongPopulatedEvent(Song song) {
        // Uses headerView, so the event must arrive after onViewCreated has run at least once.
        headerView.populate(song);
        this.song = song;
        loadRecommand(page);
    }

    private void loadRecommand(int pageIndex) {
        NetworkMgr.getSongService().relatedSong(song.getObjectId(), pageIndex).enqueue(new ApiCallback<Song[]>() {
            @Override
            public void onSuccess(@NonNull Song[] result) {
                super.onSuccess(result);
                // With page at 0, a repeated song event replaces the related list rather than
                // extending it.
                if (page == 0) {
                    adapter.cleadSongs();
                }
                adapter.addSongs(Arrays.asList(result));
            }

            @Override
            public void onError(@NonNull ErrorResponse reason) {
                super.onError(reason);
            }
        });

    }


}
