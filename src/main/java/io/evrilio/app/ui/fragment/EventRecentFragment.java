/*
 * One page of an event's song grid, showing the most recent songs for the eventId stored in its
 * arguments by newInstance. AbstractSongGridFragment supplies the list view, the adapter and the
 * shared callback. This class keeps the page counter and issues recentWithEventId requests.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.evrilio.app.R;
import io.evrilio.app.entity.Event;
import io.evrilio.app.network.NetworkMgr;

public class EventRecentFragment extends AbstractSongGridFragment {

    private String eventId;

    private int page = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // eventId is read from the arguments before the base class's view setup runs.
        eventId = getArguments().getString("eventId");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listView.setScaleViewId(R.id.scale_view);
        listView.setPullLoadingViewId(R.id.navigation_pull_progress_view);
        return view;
    }

    @Override
    protected int getCurrentPage() {
        return page;
    }

    @Override
    protected void onRefresh() {
        // A refresh requests page 0 again, and load-more advances one page. Each request uses the
        // page value at the time of the call.
        page = 0;
        loadData();
    }

    @Override
    protected void onLoadMore() {
        ++page;
        loadData();
    }

    @Override
    protected void loadData() {
        NetworkMgr.getSongService().recentWithEventId(eventId, page).enqueue(getApiCallback());
    }

    /**
     * The eventId travels in the arguments Bundle, which onCreateView reads.
     */
    public static EventRecentFragment newInstance(String eventId) {
        Bundle b = new Bundle();
        b.putString("eventId", eventId);
        EventRecentFragment fragment = new EventRecentFragment();
        fragment.setArguments(b);
        return fragment;
    }

    public void setEvent(Event event) {
        // Does nothing until the base class has an adapter. Otherwise the event's name is attached
        // to the adapter's song-click tracking.
        if (getAdapter() != null) {
            getAdapter().setEvent("event_song.click", "type", "hot", "name", event.getName());
        }
    }
}
