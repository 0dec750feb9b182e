/*
 * Builds a home screen where a banner header sits above a ViewPager of child pages, and a tab
 * strip appears once the header has scrolled away. onCreateView inflates the header and gives it
 * to a HomeHeaderPresenter. It then builds an anonymous MagicHeaderViewPager whose onInnerScroll
 * fades the navigation bar and shows or hides tabView. tabView and the inner ViewPager are kept in
 * step through the presenter's initTab and a page-change listener. The search button and the rank
 * view open other activities through their click handlers.
 */
package io.evrilio.app.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.ui.activity.RankingActivity;
import io.evrilio.app.ui.activity.SearchActivity;
import io.evrilio.app.ui.adapter.HomePagerAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.presenter.HomeHeaderPresenter;
import io.evrilio.app.ui.view.HomeTabView;
import io.evrilio.app.ui.view.mhvp.MagicHeaderViewPager;
import io.evrilio.app.util.TrackUtil;

public class HomeFragment extends BaseFragment {

    @Bind(R.id.main_navigation_bar)
    View navigationBar;
    @Bind(R.id.main_logo_view)
    View logo;
    @Bind(R.id.main_fake_tab_view)
    HomeTabView tabView;
    @Bind(R.id.main_view_group)
    ViewGroup viewGroup;
    @Bind(R.id.home_root)
    View root;
    @Bind(R.id.main_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @Bind(R.id.main_search_button)
    View searchButton;
    private MagicHeaderViewPager viewPager;

    private static String pv = "home_view";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // init header
        final View header = getActivity().getLayoutInflater().inflate(R.layout.header_home_list, null, false);
        // The presenter gets the header and the refresh layout, and the banner request starts at
        // once, before the pager exists.
        final HomeHeaderPresenter presenter = new HomeHeaderPresenter(header, refreshLayout);
        presenter.refreshBanner();
        TrackUtil.trackEvent(pv);
        viewPager = new MagicHeaderViewPager(getActivity()) {
            // A reused buffer for getLocationOnScreen on every inner scroll.
            private int[] xy = new int[2];
            @Override
            protected void initTabsArea(LinearLayout container) {

            }

            @Override
            public void onInnerScroll(int pageIndex, int scrollY) {
                super.onInnerScroll(pageIndex, scrollY);
                // distance is the banner height minus the navigation bar height, the scroll span
                // over which the bar fades in.
                int distance = presenter.getBanner().getMeasuredHeight() -
                        navigationBar.getMeasuredHeight();
                header.getLocationOnScreen(xy);
                // Only strictly past distance does the bar turn solid and tabView appear; the
                // visibility checks keep show and hide from running again on every scroll event.
                if ((xy[1] * -1) > distance) {
                    if (tabView.getVisibility() != View.VISIBLE)
                        tabView.show();
                    navigationBar.setBackgroundColor(getResources().getColor(R.color.evrilioBlue));
                } else {
                    // Example: with distance 300 and xy[1] = -150, alpha = 150 * 255 / 300 = 127.
                    int alpha = xy[1] * 255 * -1 / distance;
                    navigationBar.setBackgroundColor(Color.argb(alpha, 0, 200, 250));
                    if (tabView.getVisibility() != View.INVISIBLE)
                        tabView.hide();
                }
            }
        };

        // initTab needs the inner ViewPager, so it has to run after the pager has been built.
        presenter.initTab(tabView, viewPager.getViewPager());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        viewGroup.addView(viewPager, lp);
        HomePagerAdapter adapter = new HomePagerAdapter(getChildFragmentManager());
        viewPager.getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setPagerAdapter(adapter);
        viewPager.addHeaderView(header);
        viewPager.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabView.setCurrentItem(position);
                // Selecting a page moves the tab highlight and passes 0 as that tab's item count.
                tabView.updateItemCount(position, 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        initSearch();
        return view;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_home;
    }

    private void initSearch() {
        // Makes the search button visible, whatever visibility the layout gave it.
        searchButton.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.main_search_button)
    public void onSearchClick(View view) {
        // Unlike HomeChannelsFragment, no tracking event is sent for this click.
        startActivity(SearchActivity.getIntentToMe(getActivity()));
    }

    @OnClick(R.id.home_rank_view)
    void openRankPage() {
        startActivity(RankingActivity.getIntentToMe(getActivity()));
    }
}
