/*
 * Runs the home screen header. The constructor binds the banner and tab views from the header
 * layout. refreshBanner fetches banner entries over the network and passes them to
 * initBannerImage, which fills the carousel and starts it turning. The SwipeRefreshLayout is
 * shared with the carousel's touch handling, so horizontal swipes on the banner do not start a
 * pull-to-refresh. initTab and updateItemCount forward to the bound tab view, so they rely on the
 * constructor having bound it.
 */
package io.evrilio.app.ui.presenter;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

import io.evrilio.app.R;
import io.evrilio.app.entity.Banner;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.ui.view.BannerHolderView;
import io.evrilio.app.ui.view.HomeTabView;
import io.evrilio.app.ui.view.TabBar;

import java.util.Arrays;
import java.util.List;

public class HomeHeaderPresenter {
    private SwipeRefreshLayout refreshLayout;
    private View header;
    @Bind(R.id.convenient_banner)
    ConvenientBanner<Banner> banner;
    @Bind(R.id.header_tab_view)
    HomeTabView tabView;

    public HomeHeaderPresenter(View header, SwipeRefreshLayout refreshLayout) {
        // Binding comes first because banner and tabView stay null until it runs, and every other
        // method dereferences them.
        ButterKnife.bind(this, header);
        this.refreshLayout = refreshLayout;
        this.header = header;
    }

    /**
     * Each successful refresh calls this, so the pages, indicators, auto-turning and touch
     * listener are all set again from the new list.
     */
    private void initBannerImage(final List<Banner> result) {
        banner.setPages(new CBViewHolderCreator<BannerHolderView>() {
            @Override
            public BannerHolderView createHolder() {
                return new BannerHolderView();
            }
        }, result)
                .setPageIndicator(new int[]{R.mipmap.ic_indicator_gray, R.mipmap.ic_indicator_white})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // The carousel moves to the next page on its own every 5000 ms.
        banner.startTurning(5000);
        banner.getViewPager().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Refresh is disabled while a finger is on the carousel and re-enabled on lift or
                // cancel. Returning false lets the pager still handle the swipe.
                if (refreshLayout != null) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            refreshLayout.setEnabled(false);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                            refreshLayout.setEnabled(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (refreshLayout.isEnabled()) {
                                refreshLayout.setEnabled(false);
                            }
                            break;
                    }
                }
                return false;
            }
        });

    }

    public ConvenientBanner getBanner() {
        return banner;
    }

    /**
     * A click on a tab of the bound tab view moves viewPager to the same index, so tab 2 shows
     * page 2.
     */
    public void initTab(HomeTabView tabView, final ViewPager viewPager) {
        this.tabView.init(tabView, new TabBar.OnTabClickListener() {
            @Override
            public void onTabClick(int position) {
                viewPager.setCurrentItem(position);
            }
        });
    }

    public void updateItemCount(int selectTab, int count) {
        tabView.updateItemCount(selectTab, count);
    }

    public void refreshBanner() {
        // The call is asynchronous, and the carousel is rebuilt only from onSuccess.
        NetworkMgr.getCommonService().getIndexBanner().enqueue(new ApiCallback<Banner[]>() {
            @Override
            public void onSuccess(@NonNull Banner[] result) {
                initBannerImage(Arrays.asList(result));
            }
        });
    }
}
