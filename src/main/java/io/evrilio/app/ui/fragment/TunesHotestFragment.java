/*
 * Tune list of recommended tunes for the event id in the arguments. newInstance stores that id and
 * the selection listener, and loadData requests the current page through the shared callback.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;

import io.evrilio.app.network.NetworkMgr;

public class TunesHotestFragment extends TunesBaseFragment {
    public static TunesHotestFragment newInstance(String eventId, TuneSelectListener tuneSelectListener) {
        Bundle bundle = new Bundle();
        bundle.putString("eventId", eventId);
        TunesHotestFragment fragment = new TunesHotestFragment();
        fragment.setTuneSelectListener(tuneSelectListener);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        NetworkMgr.getTuneService().recommend(page, eventId).enqueue(getApiCallback());
    }
}
