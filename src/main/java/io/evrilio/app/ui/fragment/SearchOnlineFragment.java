/*
 * Searches online images by keyword, shows them in a two-column staggered grid and returns the
 * chosen images to the host activity as the "selectedImages" extra. The search key, the enter key
 * and pull-to-refresh call loadPicture(0), which replaces the adapter data. Scrolling down onto
 * the last item calls loadPicture(offset), which appends. The scroll listener and the network
 * callbacks share offset, mIsLoadingMore and mRequestSerial, and only the callback of the latest
 * request may change them. Selection changes and single-image picks arrive over EventBus, and only
 * while the fragment is resumed.
 */
package io.evrilio.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;

import io.evrilio.app.R;
import io.evrilio.app.entity.ImageResult;
import io.evrilio.app.entity.SearchImage;
import io.evrilio.app.network.SearchNetworkMgr;
import io.evrilio.app.ui.adapter.SearchPictureResultAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.util.Keyboard;
import io.evrilio.app.util.event.ImageSelectionChangedEvent;
import io.evrilio.app.util.event.SelectImageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public class SearchOnlineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @Bind(R.id.ptrLayout) SwipeRefreshLayout refreshLayout;

    @Bind(R.id.recyclerView) RecyclerView recyclerView;
    @Bind(R.id.navigation_search_edit) EditText searchInputEditText;
    @Bind(R.id.navibar) NavigationBar navibar;
    private StaggeredGridLayoutManager layoutManager;
    private SearchPictureResultAdapter adapter;
    /**
     * Set when a request is queued and cleared only by the latest request's callback; while it is
     * set, the scroll listener does not page.
     */
    private boolean mIsLoadingMore = false;
    /**
     * Raised once per request. A callback whose captured serial differs belongs to a superseded
     * request and is dropped, so pages for an older keyword cannot land after a new search.
     */
    private int mRequestSerial = 0;

    // keyword
    private String keyword;
    public enum SelectMode {
        SINGLE, MULTIPLY
    }
    /**
     * Replaced in onCreateView by the intent's "paramSelectMode" extra, which is null when the
     * extra is absent.
     */
    private SelectMode mode = SelectMode.MULTIPLY;


    // search paging offset
    private int offset = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound views are used right after this call, so they must be set by the time it
        // returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        refreshLayout.setOnRefreshListener(this);
        // Read before initWaterFall because the adapter is built with this mode.
        mode = (SelectMode) getActivity().getIntent().getSerializableExtra("paramSelectMode");
        if (mode == SelectMode.SINGLE) {
            // In SINGLE mode the right-hand button text is blanked. A single pick ends the screen
            // through SelectImageEvent instead.
            navibar.setRightText("");
        }
        initWaterFall();
        initEdit();
        initLayout();
        return view;
    }

    private void initLayout() {
        navibar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends every image the adapter reports as selected back to the caller, then
                // closes the activity.
                ArrayList<SearchImage> images = adapter.getSelectedImages();
                Intent result = new Intent();
                result.putExtra("selectedImages", images);
                getActivity().setResult(Activity.RESULT_OK, result);
                getActivity().finish();
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pages only when no request is pending, the user scrolls down and the furthest
                // visible item is the adapter's last. With 12 items, the request fires once
                // position 11 is visible.
                if (!mIsLoadingMore) {
                    if (dy > 0) {
                        int lastVisiblePosition = getLastVisiblePosition();
                        if (lastVisiblePosition + 1 == adapter.getItemCount()) {
                            loadPicture(offset);
                        }
                    }
                }
            }
        });
    }

    private void initEdit() {
        searchInputEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key-down only, so one press starts one search rather than two (down and
                // up).
                if ((keyCode == KeyEvent.KEYCODE_SEARCH
                        || keyCode == KeyEvent.KEYCODE_ENTER)
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyword = searchInputEditText.getText().toString().trim();
                    loadPicture(0);
                    Keyboard.hide(getActivity());
                }
                // Returning false leaves the key for the EditText's own handling.
                return false;
            }
        });
    }

    private void initWaterFall() {
        // The same column count goes to the layout manager and to the spacing decoration.
        int spanCount = 2;
        layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchPictureResultAdapter(mode);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        int spacingInPixels = 16;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacingInPixels, true));
        initLoadMoreFooter();
    }

    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Applies a fixed 8 on every side whatever the constructor received, so neighbouring
            // items end up 16 apart.
            outRect.left = 8;
            outRect.top = 8;
            outRect.right = 8;
            outRect.bottom = 8;
        }
    }

    private void loadPicture(final int offset) {
        // The keyword is trimmed on entry and is null before the first search. An empty keyword
        // shows a hint and stops the spinner without a request; offset and data stay as they were.
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(getActivity(), R.string.tip_please_input_keyword, Toast.LENGTH_SHORT).show();
            refreshLayout.setRefreshing(false);
        } else {
            mIsLoadingMore = true;
            // Captured per request so each callback can tell whether it is still the latest.
            final int serial = ++mRequestSerial;
            // Asks for 20 results from offset. The page size matches the +20 step below.
            SearchNetworkMgr.getSearchService().search360(keyword, offset, 20).enqueue(new Callback<ImageResult>() {
                @Override
                public void onResponse(Response<ImageResult> response, Retrofit retrofit) {
                    if (serial != mRequestSerial) {
                        return;
                    }
                    mIsLoadingMore = false;
                    if (response != null && response.body() != null) {
                        ImageResult result = response.body();
                        // Offset 0 means a new search or refresh, so data is replaced. Later pages
                        // append. Both pass through filterImages first.
                        if (offset == 0) {
                            adapter.setData(filterImages(result.list));
                        } else {
                            adapter.addData(filterImages(result.list));
                        }
                        // Advances by the 20 requested results, not by how many survived the
                        // filter. A page that keeps 5 images still moves offset from 0 to 20.
                        SearchOnlineFragment.this.offset = offset + 20;
                        // fetch again while too few images are shown
                        if (adapter.getItemCount() <= 10 && !result.list.isEmpty()) {
                            loadPicture(SearchOnlineFragment.this.offset);
                        } else {
                            // The spinner stops here once more than 10 items are shown or a page
                            // comes back empty. Until then each response queues another page.
                            refreshLayout.setRefreshing(false);
                        }
                    } else {
                        // A null response or empty body counts as a failure: the spinner stops and
                        // a toast shows.
                        refreshLayout.setRefreshing(false);
                        // The callback can arrive after the fragment is detached, when getActivity
                        // returns null, so the toast is skipped then.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), R.string.search_image_fail, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (serial != mRequestSerial) {
                        return;
                    }
                    mIsLoadingMore = false;
                    refreshLayout.setRefreshing(false);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.search_image_fail, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });
        }
    }

    /**
     * Keeps only images strictly larger than 480 on both sides, in their original order. For
     * example, 480x800 is dropped and 481x481 is kept.
     */
    private List<SearchImage> filterImages(List<SearchImage> searchImages) {
        List<SearchImage> result = new ArrayList<SearchImage>();
        for (int i = 0; i < searchImages.size(); i++) {
            if (searchImages.get(i).getWidth() > 480 && searchImages.get(i).getHeight() > 480) {
                result.add(searchImages.get(i));
            }
        }
        return result;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_water_fall;
    }

    private void initLoadMoreFooter() {
    }

    @Override
    public void onRefresh() {
        loadPicture(0);
    }

    /**
     * The staggered layout reports one last-visible position per column. The largest of them is
     * the furthest item on screen.
     */
    private int getLastVisiblePosition() {
        // default columns amount is two
        int[] lastPositions = new int[layoutManager.getSpanCount()];
        lastPositions = layoutManager.findLastVisibleItemPositions(lastPositions);
        int position = getMaxPosition(lastPositions);
        return position;
    }

    private int getMaxPosition(int[] positions) {
        int size = positions.length;
        // Starts at Integer.MIN_VALUE so that any real position replaces it.
        int maxPosition = Integer.MIN_VALUE;
        for (int i = 0; i < size; i++) {
            maxPosition = Math.max(maxPosition, positions[i]);
        }
        return maxPosition;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration runs from onResume to onPause, so events posted while the fragment is
        // paused are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(ImageSelectionChangedEvent event) {
        // The right button shows plain "add" with nothing selected. Otherwise it shows the
        // formatted label with the selection count.
        ArrayList<SearchImage> images = adapter.getSelectedImages();
        if (images == null || images.size() == 0) {
            navibar.setRightText(R.string.add);
        } else {
            if (getActivity() != null) {
                navibar.setRightText(String.format(getActivity().getString(R.string.add_format), images.size()));
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEvent(SelectImageEvent event) {
        // Wraps the single pick in a one-item list so the result has the same extra format as a
        // multi-image selection.
        ArrayList<SearchImage> images = new ArrayList<>();
        images.add(event.getSearchImage());
        Intent result = new Intent();
        result.putExtra("selectedImages", images);
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }
}
