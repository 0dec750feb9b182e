/*
 * Shows a paged list of users who follow, or are followed by, the user passed in the intent.
 * Scrolling to the end of the list shows a loading footer, enqueues a request for the current page
 * and advances page. The shared callback appends the results, marks the list finished on an empty
 * page and hides the footer again. Tapping a row opens that user's profile. The adapter's follow
 * button flips that user's follow state through the network and updates the row.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import io.evrilio.app.R;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.adapter.UserFollowAdapter;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.view.NavigationBar;

public class UserFollowActivity extends BaseActivity {

    @Bind(R.id.navbar)
    protected NavigationBar navigationBar;
    @Bind(R.id.user_list)
    protected ListView listView;

    /**
     * Chooses both the screen title and which endpoint loadData calls, follower or followee.
     */
    private boolean isFollower;
    private UserFollowAdapter userFollowAdapter;
    private String userId;
    /**
     * Set when a load starts in onScroll and cleared in finishLoadingMore, so the repeated
     * onScroll calls made while a request is in flight cannot enqueue a second one.
     */
    private boolean inLoadingMore;
    /**
     * Index of the next page to request, starting at 0. Each load advances it, and onError steps
     * it back.
     */
    private int page = 0;
    private View loadingMoreFooter;
    /**
     * Becomes true once a page comes back empty, which stops further loads. Nothing in this class
     * sets it back to false.
     */
    private boolean isFinished;

    /**
     * The extra keys written here are the ones onCreate reads back, so they must stay in step.
     */
    public static Intent getIntentToMe(Context context, String userId, boolean isFollower) {
        Intent intent = new Intent(context, UserFollowActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("isFollower", isFollower);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userId = getIntent().getStringExtra("userId");
        isFollower = getIntent().getBooleanExtra("isFollower", false);
        navigationBar.setTitle(getString(isFollower ? R.string.fans : R.string.follow));

        // The footer is inflated without a parent and kept invisible until a load starts. It is
        // added as non-selectable, so taps on it do not count as item clicks.
        loadingMoreFooter = LayoutInflater.from(this).inflate(R.layout.footer_loading_more, null, false);
        loadingMoreFooter.setVisibility(View.INVISIBLE);
        listView.addFooterView(loadingMoreFooter, null, false);
        userFollowAdapter = new UserFollowAdapter(this, followListener);
        listView.setAdapter(userFollowAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The null check skips positions for which the adapter returns no user.
                User user = userFollowAdapter.getItem(position);

                if (user != null) {
                    Intent intent = new Intent(UserFollowActivity.this, UserActivity.class);
                    intent.putExtra("userId", String.valueOf(user.getObjectId()));
                    intent.putExtra("isSelf", false);
                    startActivity(intent);
                }
            }
        });

        bindListeners();
    }

    private void bindListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The condition holds when the last row, which is the footer, is on screen. For
                // example, with 20 users plus the footer, total is 21, visible is 8 and first is
                // 13, so 21 - 8 = 13 <= 13 and a load starts. A list holding only the footer also
                // meets it (1 - 1 = 0 <= 0).
                if (!inLoadingMore && !isFinished && (totalItemCount - visibleItemCount) <= firstVisibleItem) {
                    inLoadingMore = true;
                    loadingMoreFooter.setVisibility(View.VISIBLE);
                    loadData();
                    // loadData has already passed the current value into the request, so this
                    // increment only affects the next load.
                    page++;
                }
            }
        });
    }

    private void loadData() {
        if (isFollower) {
            NetworkMgr.getUserService().follower(userId, page).enqueue(apiCallback);
        } else {
            NetworkMgr.getUserService().followee(userId, page).enqueue(apiCallback);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_user_follow;
    }

    protected void finishLoadingMore() {
        inLoadingMore = false;
        loadingMoreFooter.setVisibility(View.INVISIBLE);
    }

    /**
     * One callback instance serves both the follower and the followee request.
     */
    private ApiCallback<User[]> apiCallback = new ApiCallback<User[]>() {
        @Override
        public void onSuccess(@NonNull User[] result) {
            // By the time a response arrives, onScroll has already advanced page past the value
            // that was requested.
            if (page == 0) {
                userFollowAdapter.clear();
            }
            userFollowAdapter.addAll(result);

            // An empty array is the only end-of-list signal. Any non-empty page allows the next
            // load.
            isFinished = (result.length == 0);

            finishLoadingMore();
        }

        @Override
        public void onError(ErrorResponse reason) {
            super.onError(reason);
            // Show error
            if (reason != null && !TextUtils.isEmpty(reason.getErrorMessage())) {
                showToast(reason.getErrorMessage());
            }

            // The failed page is requested again by the next load.
            page--;
            finishLoadingMore();
        }
    };

    private UserFollowAdapter.UserFollowListener followListener = new UserFollowAdapter.UserFollowListener() {
        @Override
        public void userFollow(User user) {
            // The caller is told that follow state may have changed as soon as the button is
            // tapped, whatever the request's outcome.
            setResult(RESULT_OK);

            if (user.isHasFollowed()) {
                unFollow(user);
            } else {
                follow(user);
            }
        }
    };

    private void follow(final User user) {
        NetworkMgr.getUserService().follow(user.getObjectId()).enqueue(new ApiCallback<Void[]>() {
            @Override
            public void onSuccess(@NonNull Void[] result) {
                // The User object held by the adapter is changed in place, and
                // notifyDataSetChanged redraws its row. On error the flag is left as it was.
                user.setHasFollowed(true);
                userFollowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ErrorResponse reason) {
                showToast(R.string.msg_follow_failed);
            }
        });
    }

    private void unFollow(final User user) {
        NetworkMgr.getUserService().unfollow(user.getObjectId()).enqueue(new ApiCallback<Void[]>() {
            @Override
            public void onSuccess(@NonNull Void[] result) {
                // Same as follow: the flag is flipped only on success, and a failure shows just a
                // toast.
                user.setHasFollowed(false);
                userFollowAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(ErrorResponse reason) {
                showToast(R.string.msg_unfollow_failed);
            }
        });
    }
}
