/*
 * Dialog page that lists the current user's circles in a ViewPager, eight per page, with a row of
 * dot indicators below. Pages are fetched lazily: instantiateItem renders a page from the
 * page-keyed cache or starts loadCircles for it. Each server response updates the page count,
 * stores the page, fills the waiting page view and rebuilds the dots. totalPage and cache are
 * shared by the adapter and the network callback. The view listens on EventBus only while
 * attached, and a RefreshCircleEvent discards the cache and reloads from page 0.
 */
package io.evrilio.app.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import io.evrilio.app.R;
import io.evrilio.app.entity.Circle;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.ApiResponse;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.util.event.RefreshCircleEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectCirclePagerView extends DialogPagerView {

    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.indicator_container)
    LinearLayout indicatorContainer;

    private String songId;
    /**
     * Starts at 1 so the pager shows one page before the first response arrives. After that it
     * holds the page count derived from the server's total.
     */
    private int totalPage = 1;
    private CirclePagerAdapter adapter;
    /**
     * Dot views in page order, kept in step with indicatorContainer's children so the page
     * listener can index them by position.
     */
    private List<ImageView> mPointViews = new ArrayList<ImageView>();
    private static final int[] page_indicatorId = new int[] {
            R.mipmap.ic_indicator_blue_nor,
            R.mipmap.ic_indicator_blue
    };
    /**
     * Circles already fetched, keyed by zero-based page index; a missing key means that page has
     * not loaded yet.
     */
    private HashMap<Integer, Circle[]> cache = new HashMap<>();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so refresh events reach the view
        // only while it is attached.
        EventBus.getDefault().register(this);
    }

    protected SelectCirclePagerView(Context context, String songId) {
        super(context);
        this.songId = songId;
        ButterKnife.bind(this, this);
        bindDataAndListener();
        title.setText(R.string.contribute_to_circle);
    }

    @Override
    public void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_contribute_dialog, this);
        ButterKnife.bind(this, this);
    }

    @Override
    public void bindDataAndListener() {
        // The adapter must exist before loadCircles runs, because its callback calls
        // adapter.notifyDataSetChanged.
        adapter = new CirclePagerAdapter();
        viewPager.setAdapter(adapter);

        loadCircles(0, null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void loadCircles(final int page, final CirclePageView view) {
        NetworkMgr.getCircleService().userCircles(User.currentUser().getObjectId(), 8, page)
                .enqueue(new ApiCallback<Circle[]>() {
                    @Override
                    public void onSuccess(@NonNull ApiResponse<Circle[]> response) {
                        super.onSuccess(response);
                        // Ceiling division of the total by the page size of 8. A total of 17 gives
                        // 17 / 8 = 2 plus 1 for the remainder, so 3 pages; 16 gives exactly 2. A
                        // total of 0 gives 0 pages, which also leaves no dots.
                        totalPage = response.getTotal() / 8 + (response.getTotal() % 8 == 0 ? 0 : 1);
                        adapter.notifyDataSetChanged();
                        // Stored before rendering, since the render below reads the page back out
                        // of the cache.
                        cache.put(page, response.getResult());

                        if (view != null) {
                            // The second argument is true only for page 0 holding fewer than 4
                            // circles.
                            view.renderDatas(Arrays.asList(cache.get(page)),
                                    page == 0 && response.getResult().length < 4);
                        }

                        // Dots are rebuilt on every response because the page count may have
                        // changed.
                        setPageIndicator();
                    }

                    @Override
                    public void onError(@NonNull ErrorResponse reason) {
                        super.onError(reason);
                    }
                });
    }

    /**
     * Rebuilds one dot per page with the current page's dot highlighted, then replaces the page-change
     * listener. With no adapter or no pages it leaves no dots.
     */
    public void setPageIndicator() {
        indicatorContainer.removeAllViews();
        mPointViews.clear();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            ImageView dotView = new ImageView(getContext());
            dotView.setPadding(5, 0, 5, 0);
            if (i == viewPager.getCurrentItem()) {
                dotView.setImageResource(page_indicatorId[1]);
            } else {
                dotView.setImageResource(page_indicatorId[0]);
            }
            mPointViews.add(dotView);
            indicatorContainer.addView(dotView);
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int index) {
                for (int i = 0; i < mPointViews.size(); i++) {
                    // Each pass marks the selected dot and resets any other dot, so exactly one
                    // ends up highlighted.
                    mPointViews.get(index).setImageResource(page_indicatorId[1]);
                    if (index != i) {
                        mPointViews.get(i).setImageResource(page_indicatorId[0]);
                    }
                }
            }
        });
    }

    /**
     * Each position gets a new CirclePageView, and that view is returned as the page's key object.
     */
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
        public Object instantiateItem(ViewGroup container, int position) {
            CirclePageView view = new CirclePageView(getContext(), songId);
            if (cache.get(position) != null) {
                List<Circle> array = Arrays.asList(cache.get(position));
                view.renderDatas(array, position == 0 && array.size() < 4);
            } else {
                // On a cache miss the page shows an empty list at once and starts its own request,
                // which fills this same view when it answers. Revisiting a page before it loads
                // starts another request.
                loadCircles(position, view);
                List datas = new ArrayList<Circle>();
                view.renderDatas(datas, position == 0);
            }

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Subscribe
    public void onEvent(RefreshCircleEvent event) {
        // Clearing first makes every page re-request when it is next instantiated. The page-0
        // reload passes no view, so it only refills the cache, the count and the dots.
        cache.clear();
        loadCircles(0, null);
        adapter.notifyDataSetChanged();
    }
}
