/*
 * Tune list of the most recent tunes for the event id in the arguments. newInstance stores that id
 * and the selection listener, and loadData requests the current page through the shared callback.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;

import io.evrilio.app.network.NetworkMgr;

public class TunesRecentFragment extends TunesBaseFragment {
    public static TunesRecentFragment newInstance(String eventId, TuneSelectListener tuneSelectListener) {
        Bundle bundle = new Bundle();
        bundle.putString("eventId", eventId);
        TunesRecentFragment fragment = new TunesRecentFragment();
        fragment.setTuneSelectListener(tuneSelectListener);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        NetworkMgr.getTuneService().recent(page, eventId).enqueue(getApiCallback());
    }
}
