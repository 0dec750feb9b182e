/*
 * Shows the paged list of Bullet comments for the song whose id comes from the host activity's
 * intent. onViewCreated starts loading with onRefresh at page 0, and scrolling near the bottom
 * calls onLoadMore for the next page. Both reach loadData and the shared apiCallback, which merges
 * results through inflateData and toggles the empty view. The inLoadingMore and isReachEnd flags
 * gate the scroll trigger, and page is rolled back when a request fails. A Bullet posted on the
 * default EventBus reloads from the first page, and item clicks go to the activity when it
 * implements OnReplyBulletListener.
 */
package io.evrilio.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;

import io.evrilio.app.R;
import io.evrilio.app.entity.Bullet;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.adapter.SongBulletAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.EmptyView;
import io.evrilio.app.util.ArrayUtil;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SongCommentsFragment extends BaseFragment {
    @Bind(R.id.song_comments_list)
    RecyclerView listView;
    @Bind(R.id.emptyview)
    EmptyView emptyViewe;

    /**
     * True from the start of a request until its callback finishes, so scrolling cannot queue a
     * second load meanwhile.
     */
    private boolean inLoadingMore;
    /**
     * Set when an empty page arrives and cleared only by onRefresh.
     */
    private boolean isReachEnd;
    private String songId;
    private SongBulletAdapter adapter;
    private View loadingMoreFooter;
    private OnReplyBulletListener replyBulletListener;
    /**
     * Zero-based page index sent with each request; at 0 the adapter is cleared before the results
     * are added.
     */
    private int page = 0;

    public static SongCommentsFragment newInstance() {
        SongCommentsFragment fragment = new SongCommentsFragment();
        return fragment;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_song_comments;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener stays null when the activity does not implement the interface, and item
        // clicks are then ignored.
        if (getActivity() instanceof SongCommentsFragment.OnReplyBulletListener) {
            replyBulletListener = (SongCommentsFragment.OnReplyBulletListener) getActivity();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the host activity's intent to carry the songId extra; without it songId stays
        // null.
        songId = getActivity().getIntent().getStringExtra("songId");
        // Registered here and unregistered in onDestroy, so events keep arriving while the view is
        // torn down and recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private View view;

    /**
     * When view and listView are already set, the earlier view and its adapter are returned,
     * keeping the loaded comments. Only the first call builds the layout manager, the adapter and
     * the hidden footer.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the already inflated view when the fragment view is recreated
        if (listView != null && view != null) {
            if (listView.getParent() != null) {
                ((ViewGroup) listView.getParent()).removeView(view);
            }
        } else {
            view = super.onCreateView(inflater, container, savedInstanceState);
            mLayoutManager = new LinearLayoutManager(getActivity());
            listView.setLayoutManager(mLayoutManager);
            adapter = new SongBulletAdapter(getActivity());
            loadingMoreFooter = inflater.inflate(R.layout.footer_loading_more_recyclerview, null, false);
            loadingMoreFooter.setVisibility(View.INVISIBLE);
            adapter.setFooterView(loadingMoreFooter);
            listView.setAdapter(adapter);
            emptyViewe.setEmptyText("还没有人评论 ");
        }
        return view;
    }

    RecyclerView.LayoutManager mLayoutManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with 12 items, a last visible position of 10 or more while scrolling
                // down (dy > 0) starts the next page.
                int lastVisibleItem = ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
                int totalItemCount = mLayoutManager.getItemCount();
                if (!isReachEnd && !inLoadingMore
                        && lastVisibleItem >= totalItemCount - 2 && dy > 0) {
                    // Set before the request so further scroll events do nothing until the
                    // callback resets it.
                    inLoadingMore = true;
                    loadingMoreFooter.setVisibility(View.VISIBLE);
                    onLoadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
            }
        });
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bullet bullet = adapter.getItem(position);
                if (replyBulletListener != null && bullet != null) {
                    replyBulletListener.replyBullet(bullet);
                }
            }
        });
        // Runs on every view creation, so each new view reloads from page 0.
        onRefresh();
    }

    /**
     * Page 0 replaces the list, as after a refresh, and later pages append to it.
     */
    protected void inflateData(@NonNull Bullet[] data) {
        if (page == 0) {
            adapter.clear();
        }
        addToAdapter(data);
        finishLoadingMore();
    }

    protected void addToAdapter(Bullet[] data) {
        // An empty page ends paging: isReachEnd blocks scroll-triggered loads until the next
        // onRefresh.
        if (ArrayUtil.isEmpty(data)) {
            setReachEnd();
        } else {
            adapter.addAll(Arrays.asList(data));
        }
    }

    protected void finishLoadingMore() {
        inLoadingMore = false;
        loadingMoreFooter.setVisibility(View.INVISIBLE);
    }

    protected void setReachEnd() {
        isReachEnd = true;
        loadingMoreFooter.setVisibility(View.INVISIBLE);
    }

    protected void onRefresh() {
        page = 0;
        isReachEnd = false;
        // Marks a load in progress so the scroll listener cannot start a page 1 request while page
        // 0 is still pending.
        inLoadingMore = true;
        loadData();
    }

    protected void onLoadMore() {
        // Incremented before the request and decremented again by onError, so a failed page 2
        // returns page to 1 and the next scroll asks for page 2 again.
        page++;
        loadData();
    }

    protected void loadData() {
        NetworkMgr.getBulletService().getSongBullets(songId, page).enqueue(apiCallback);
    }

    @Subscribe
    public void onReplyBulletSuccessEvent(Bullet bullet) {
        onRefresh();
    }

    private ApiCallback<Bullet[]> apiCallback = new ApiCallback<Bullet[]>() {
        @Override
        public void onSuccess(@NonNull Bullet[] data) {
            // inflateData runs first so updateEmptyView sees the updated item count.
            inflateData(data);
            updateEmptyView();
        }

        @Override
        public void onError(@NonNull ErrorResponse reason) {
            super.onError(reason);
            // Only a non-empty error message is shown as a toast.
            if (!TextUtils.isEmpty(reason.getErrorMessage())) {
                showToast(reason.getErrorMessage());
            }
            updateEmptyView();
            // Undoes the increment from onLoadMore; a page of 0 stays 0.
            if (page > 0) {
                page--;
            }
            finishLoadingMore();
        }
    };

    private void updateEmptyView() {
        // The empty view is visible exactly when getRealCount reports zero, and this check runs
        // after both success and failure.
        if (adapter.getRealCount() == 0) {
            emptyViewe.setVisibility(View.VISIBLE);
        } else {
            emptyViewe.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host activity to receive the Bullet that was clicked.
     */
    public interface OnReplyBulletListener {
        void replyBullet(Bullet bullet);
    }


}
