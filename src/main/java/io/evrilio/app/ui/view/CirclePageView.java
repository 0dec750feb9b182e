/*
 * Shows one page of the user's circles in a grid and, on tap, submits the song given at
 * construction to the tapped circle. The constructor inflates the layout, binds gridView and
 * attaches the adapter and click listener; the owner then fills the page through renderDatas. A
 * successful submission and a tap on the extra entrance cell both post DismissDialogEvent so the
 * surrounding dialog closes, while a failed submission only shows a toast.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.entity.Circle;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.router.Routers;
import io.evrilio.app.ui.adapter.TribeGridAdapter;
import io.evrilio.app.util.ToastUtils;
import io.evrilio.app.util.event.DismissDialogEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CirclePageView extends FrameLayout {
    @Bind(R.id.tribe_grid)
    GridView gridView;

    private TribeGridAdapter adapter;
    private String songId;

    /**
     * init runs before songId is assigned, which works because the click listener reads songId
     * only when a cell is tapped, after the constructor has returned.
     */
    public CirclePageView(Context context, String songId) {
        super(context);
        init(context);
        this.songId = songId;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_circle_page, this);
        ButterKnife.bind(this, this);

        adapter = new TribeGridAdapter();
        adapter.setExpand(true);

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // With the entrance shown, the cell after the circles is not a circle. It opens
                // the hot circles page and dismisses the dialog instead of submitting.
                if (adapter.isShowAddEntrance() && position == adapter.getDatas().size()) {
                    Routers.open("evrilio://circle/hot/");
                    EventBus.getDefault().post(new DismissDialogEvent());
                } else {
                    // Sends the song id and the tapped circle's object id; the request runs
                    // asynchronously and the callbacks below handle the outcome.
                    NetworkMgr.getCircleService().submitToCircle(songId, adapter.getDatas().get(position).getObjectId()).enqueue(new ApiCallback<Void[]>() {
                        @Override
                        public void onSuccess(@NonNull Void[] result) {
                            super.onSuccess(result);
                            EventBus.getDefault().post(new DismissDialogEvent());
                            // The circle is looked up again by position when the response arrives,
                            // and the message shown depends on whether isPermissionDog holds for
                            // the current user's object id.
                            final Circle circle = adapter.getDatas().get(position);
                            if (circle.isPermissionDog(User.currentUser().getObjectId())) {
                                ToastUtils.show("投稿成功");
                            } else {
                                ToastUtils.show("已投稿，请等待圈主进行审核 :)");
                            }
                        }

                        @Override
                        public void onError(@NonNull ErrorResponse reason) {
                            super.onError(reason);
                            // Prefers the server's error message and falls back to a fixed text
                            // when that message is null or empty.
                            if (!TextUtils.isEmpty(reason.getErrorMessage())) {
                                ToastUtils.show(reason.getErrorMessage());
                            } else {
                                ToastUtils.show("投稿失败");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Replaces the grid's circles and sets whether the extra entrance cell follows them;
     * ContributeDialog passes true only for page 0.
     */
    public void renderDatas(List<Circle> datas, boolean isShowAddEntrance) {
        adapter.setDatas(datas);
        adapter.setShowAddEntrance(isShowAddEntrance);
    }
}
