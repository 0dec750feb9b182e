/*
 * Bottom dialog that pages through the current user's circles, eight per page, so the song passed
 * in can be submitted to one of them. The constructor binds the views, attaches CirclePagerAdapter
 * and requests page 0; each loaded page is stored in cache by page index and also updates
 * totalPage, which the adapter reports as its count. Pages are built as CirclePageView instances
 * on demand, filled from cache or left empty until their own request returns. The dialog registers
 * with EventBus when constructed, unregisters when detached, and dismisses itself on
 * ContributeSongSuccessEvent.
 */
package io.evrilio.app.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.entity.Circle;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.ApiResponse;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.util.event.ContributeSongSuccessEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContributeDialog extends Dialog {
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.dialog_common_close)
    View close;

    private String songId;
    /**
     * Starts at 1 so the pager can show page 0 before the first response; each response then
     * recomputes it from the server's total.
     */
    private int totalPage = 1;
    private CirclePagerAdapter adapter;
    /**
     * Maps a page index to the circles returned for it; the shown code only adds entries, so a
     * page rebuilt after being destroyed is filled without a new request.
     */
    private HashMap<Integer, Circle[]> cache = new HashMap<>();

    protected ContributeDialog(Context context, String songId) {
        super(context, R.style.Dialog_Full_Width);
        this.songId = songId;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.view_bottom_dialog_base);
        ButterKnife.bind(this, this);

        adapter = new CirclePagerAdapter();
        viewPager.setAdapter(adapter);

        // A null view means this first request only fills cache and sets totalPage; a page
        // instantiated before it returns issues its own request.
        loadCircles(0, null);

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public class CirclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return totalPage;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final CirclePageView view = new CirclePageView(getContext(), songId);
            if (cache.get(position) != null) {
                view.renderDatas(Arrays.asList(cache.get(position)), position == 0);
            } else {
                loadCircles(position, view);
                // An empty list keeps the page blank until loadCircles renders the result into
                // this same view.
                view.renderDatas(new ArrayList<Circle>(), position == 0);
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @OnClick(R.id.viewpager)
    public void onCloseClick(View view) {
        dismiss();
    }

    private void loadCircles(final int page, final CirclePageView view) {
        NetworkMgr.getCircleService().userCircles(User.currentUser().getObjectId(), 8, page).enqueue(new ApiCallback<Circle[]>() {
            @Override
            public void onSuccess(@NonNull ApiResponse<Circle[]> response) {
                super.onSuccess(response);
                // Rounds the total divided by the page size up: a total of 17 gives 17 / 8 = 2
                // plus 1 for the remainder, so 3 pages, while 16 gives exactly 2 and 0 gives 0.
                totalPage = response.getTotal() / 8 + (response.getTotal() % 8 == 0 ? 0 : 1);
                adapter.notifyDataSetChanged();
                cache.put(page, response.getResult());

                if (view != null) {
                    view.renderDatas(Arrays.asList(cache.get(page)), page == 0);
                }
            }

            @Override
            public void onError(@NonNull ErrorResponse reason) {
                super.onError(reason);
            }
        });
    }

    @OnClick(R.id.dialog_common_close)
    public void onCloseClicked() {
        dismiss();
    }

    @Subscribe
    public void onEvent(ContributeSongSuccessEvent event) {
        dismiss();
    }
}
