package io.evrilio.app.ui.view.mhvp;

public abstract class OnRefreshListener {
    /**
     * Both callbacks do nothing by default, so subclasses override only what they use.
     */
    public void onRefresh() {
        // Nothing here!
    }

    public void onLoadMore() {
        // Nothing here!
    }
}
