/*
 * Tune list restricted to a star count for one event. newInstance stores the star count and event
 * id in the arguments. The count is read in onCreate, which runs before the view and its refresh
 * and scroll load triggers exist, so loadData sends it along with the page and event id.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import io.evrilio.app.network.NetworkMgr;

public class TunesStarsFragment extends TunesBaseFragment {
    private int stars;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stars = getArguments().getInt("stars");
    }
    public static TunesStarsFragment newInstance(TuneSelectListener tuneSelectListener, int stars, String eventId) {
        Bundle bundle = new Bundle();
        bundle.putInt("stars", stars);
        bundle.putString("eventId", eventId);
        TunesStarsFragment fragment = new TunesStarsFragment();
        fragment.setTuneSelectListener(tuneSelectListener);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        NetworkMgr.getTuneService().stars(page, stars, eventId).enqueue(getApiCallback());
    }
}
