/*
 * Shows a paged list of notifications with pull-to-refresh, load-more, and marking one or all
 * notifications as read. onCreateView wires the list, navigation bar and refresh layout, then
 * requests the first page. loadNotification fetches the page held in the shared page field, and
 * its callback either replaces the adapter's contents (page 0) or appends to them. Reading a
 * notification changes the local item at once, sends a request to the server and posts an event
 * bus notice, so the list does not wait for the network.
 */
package io.evrilio.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.Bind;

import io.evrilio.app.R;
import io.evrilio.app.entity.Notification;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.router.Routers;
import io.evrilio.app.ui.adapter.NotificationAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.EmptyView;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.ui.view.PageListView;
import io.evrilio.app.util.ViewUtil;
import io.evrilio.app.util.event.MarkAllNotificationsReadEvent;
import io.evrilio.app.util.event.MarkNotificationReadEvent;

import org.greenrobot.eventbus.EventBus;

public class NotificationFragment extends BaseFragment {
    @Bind(R.id.notification_list_view)
    PageListView listView;
    private NotificationAdapter adapter;
    /**
     * Zero-based page index. The answer to a request for page 0 replaces the list instead of
     * being appended to it.
     */
    private int page = 0;

    @Bind(R.id.notification_refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @Bind(R.id.navbar)
    NavigationBar navigationBar;

    @Bind(R.id.emptyview)
    EmptyView emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        adapter = new NotificationAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Notification notification = (Notification) parent.getAdapter().getItem(position);
                // Only an unread item sends the server request and the event, so tapping a
                // notification that is already read sends nothing. Either way the item is marked
                // read locally before the route for its URL is opened.
                if (!notification.isHasRead()) {
                    NetworkMgr.getNotificationService().markAsRead(notification.getObjectId()).enqueue(new ApiCallback<>());
                    EventBus.getDefault().post(new MarkNotificationReadEvent());
                }

                notification.setHasRead(true);
                adapter.notifyDataSetChanged();
                Routers.open(notification.getUrl());
            }
        });
        listView.setRefreshListener(new PageListView.RefreshListener() {
            @Override
            public void onLoadMore() {
                // Advances the index before loading, e.g. from 0 to 1 after the first page, so the
                // callback appends instead of clearing.
                page++;
                loadNotification();
            }
        });

        navigationBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled for a short time so a quick second tap does not send a
                // second mark-all request.
                ViewUtil.disableFor2Seconds(v);
                markAllNotificationHasread();
            }
        });
        // The first load runs while page is still 0, so its answer fills an empty adapter.
        loadNotification();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 0 makes onSuccess clear the adapter before the fresh first
                // page is added; the list's own onRefresh turns load-more back on.
                page = 0;
                listView.onRefresh();
                loadNotification();
            }
        });
        emptyView.setEmptyText("没有找到通知");

        return view;
    }

    private void loadNotification() {
        // Captured so the callback knows which page this reply answers even if page changes
        // meanwhile. For example, page 2 may be outstanding when a refresh resets page to 0.
        final int requestPage = page;
        NetworkMgr.getNotificationService().page(requestPage).enqueue(new ApiCallback<Notification[]>() {
            @Override
            public void onSuccess(@NonNull Notification[] result) {
                // A page requested before a refresh reset the index is outdated and is skipped.
                if (requestPage > page) {
                    return;
                }
                if (requestPage == 0) {
                    adapter.clear();
                }

                adapter.addAll(result);
                finishRefresh();
                // An empty page turns load-more off. The empty view is decided from the whole
                // adapter, not from this page alone.
                if (result.length == 0) {
                    listView.disableLoadMore();
                }
                if (adapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(ErrorResponse reason) {
                // A failed request also turns load-more off, so further pages load only after a
                // pull-to-refresh.
                showToast(R.string.network_error);
                finishRefresh();
                listView.disableLoadMore();
                if (adapter.getCount() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }


    private void markAllNotificationHasread() {
        // Changes the read flag of each item currently held by the adapter.
        for (int i = 0; i < adapter.getCount(); i++) {
            Notification item = adapter.getItem(i);
            if (!item.isHasRead()) {
                item.setHasRead(true);
            }
        }

        // The server call and the event are skipped when the list is empty. Otherwise one mark-all
        // request is sent even if every item was already read.
        if (adapter.getCount() > 0) {
            NetworkMgr.getNotificationService().markAllAsRead().enqueue(new ApiCallback<>());
            EventBus.getDefault().post(new MarkAllNotificationsReadEvent());
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_notification;
    }

    /**
     * Ends both the pull-to-refresh spinner and the list's load-more state, since either one may
     * have started the request.
     */
    protected void finishRefresh() {
        refreshLayout.setRefreshing(false);
        listView.finishLoading();
    }
}
