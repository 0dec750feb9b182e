/*
 * Shows a paged list of notifications and lets the user mark them as read. onCreate wires the
 * adapter and listeners and then loads the first page. Each "load more" request increments the
 * shared page counter and appends the results to the adapter. Marking as read updates the local
 * items first, refreshes the list, and sends the request without checking its outcome.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import io.evrilio.app.R;
import io.evrilio.app.entity.Notification;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.router.Routers;
import io.evrilio.app.ui.adapter.NotificationAdapter;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.ui.view.PageListView;

public class NotificationActivity extends BaseActivity {

    @Bind(R.id.notification_list_view)
    PageListView listView;

    @Bind(R.id.navbar)
    NavigationBar navigationBar;

    private NotificationAdapter adapter;
    /**
     * Zero-based page number. It is incremented before each load-more request, so the requests go
     * 0, 1, 2 and so on.
     */
    private int page = 0;

    public static Intent makeIntent(Context context) {
        return new Intent(context, NotificationActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // listView and navigationBar are used right after this call, so they must already be bound
        // to the layout here.
        super.onCreate(savedInstanceState);

        adapter = new NotificationAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read from the adapter the clicked view belongs to, then flagged as
                // read locally so the list redraws it at once.
                Notification notification = (Notification) parent.getAdapter().getItem(position);
                notification.setHasRead(true);
                NetworkMgr.getNotificationService().markAsRead(notification.getObjectId()).enqueue(new ApiCallback<>());
                adapter.notifyDataSetChanged();

                // The notification's URL is handed to the router, which decides which screen
                // opens.
                Routers.open(notification.getUrl());
            }
        });

        listView.setRefreshListener(new PageListView.RefreshListener() {
            @Override public void onLoadMore() {
                page++;
                loadNotification();
            }
        });

        navigationBar.setRightClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The navigation bar's right button marks every loaded notification as read.
                markAllNotificationHasread();
            }
        });

        // Fetches page 0 for the first display.
        loadNotification();
    }

    private void loadNotification() {
        NetworkMgr.getNotificationService().page(page).enqueue(new ApiCallback<Notification[]>() {
            @Override
            public void onSuccess(@NonNull Notification[] result) {
                adapter.addAll(result);
                // A page with fewer than 20 items is treated as the last one. For example, 13
                // results turn off further loading.
                if (result.length < 20) {
                    listView.disableLoadMore();
                }
            }

            @Override
            public void onError(ErrorResponse reason) {
                showToast(R.string.network_error);
                // Load-more is also turned off after a failure, so scrolling does not keep
                // re-requesting. The page counter keeps its incremented value.
                listView.disableLoadMore();
            }
        });
    }

    private void markAllNotificationHasread() {
        // Only items already in the adapter are flagged locally. The server call below covers all
        // notifications.
        for (int i = 0; i < adapter.getCount(); i++) {
            adapter.getItem(i).setHasRead(true);
        }
        NetworkMgr.getNotificationService().markAllAsRead().enqueue(new ApiCallback<>());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_notification;
    }
}
