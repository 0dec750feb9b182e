/*
 * Builds the home screen: a collapsible banner header above a two-tab pager, under a navigation
 * bar whose color fades in as the header scrolls away. Swipe-to-refresh is enabled only while the
 * header panel is fully expanded. A refresh posts a RefreshSongEvent and reloads the banner. Over
 * EventBus the fragment stops the spinner on SongRefreshFinishEvent and sets the drag layout's
 * touch mode from a Boolean. It registers in onCreateView and unregisters in onDestroy.
 */
package io.evrilio.app.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import github.chenupt.dragtoplayout.DragTopLayout;

import io.evrilio.app.R;
import io.evrilio.app.ui.activity.RankingActivity;
import io.evrilio.app.ui.activity.SearchActivity;
import io.evrilio.app.ui.adapter.MainPagerAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.presenter.MainHeaderPresenter;
import io.evrilio.app.ui.view.EmptyView;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.ui.view.TabBar;
import io.evrilio.app.util.Tinter;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.ViewUtil;
import io.evrilio.app.util.event.RefreshSongEvent;
import io.evrilio.app.util.event.SongRefreshFinishEvent;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends BaseFragment {
  @Bind(R.id.main_navigation_bar)
  NavigationBar navigationBar;
  @Bind(R.id.header_tab_view)
  TabBar tabView;
  @Bind(R.id.view_pager)
  public ViewPager viewPager;
  @Bind(R.id.drag_layout)
  DragTopLayout dragTopLayout;
  @Bind(R.id.swipe_refresh)
  SwipeRefreshLayout refreshLayout;
  private MainHeaderPresenter presenter;

  @Bind(R.id.emptyview) EmptyView emptyView;

  /**
   * Page-view event name, tracked each time the view is created.
   */
  private static String pv = "home_view";

  @Override public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    // onCreateView can run again for the same fragment instance, and unregistering happens only in
    // onDestroy, so the check prevents a second registration.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    final View header = view.findViewById(R.id.main_fragment_header);
    presenter = new MainHeaderPresenter(header, refreshLayout);
    presenter.refreshBanner();
    presenter.setOnBannerRefreshCompleteListener(new MainHeaderPresenter.OnBannerRefreshCompleteListener() {
      @Override public void onRefreshComplete(boolean hasData) {
        // The empty view is shown only when the banner refresh reports no data.
        emptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
      }
    });

    TrackUtil.trackEvent(pv);

    tabView.setItems(new String[]{"推荐", "最新"}, new TabBar.OnTabClickListener() {
      @Override public void onTabClick(int position) {
        viewPager.setCurrentItem(position);
      }
    });

    MainPagerAdapter adapter =
        new MainPagerAdapter(getActivity().getSupportFragmentManager());
    viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
    viewPager.setAdapter(adapter);
    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        tabView.setCurrentItem(position);
        // Selecting a page also resets that tab's item count to 0.
        tabView.updateItemCount(position, 0);
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });

    navigationBar.setLeftClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openRankPage(v);
      }
    });

    navigationBar.setRightClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onSearchClick(v);
      }
    });

    dragTopLayout.listener(new DragTopLayout.PanelListener() {

      int[] xy = new int[2];
      @Override public void onRefresh() {
      }

      @Override public void onSliding(float ratio) {
        int distance = presenter.getBanner().getMeasuredHeight() - navigationBar.getMeasuredHeight();
        header.getLocationOnScreen(xy);
        // The header's screen y goes negative as it scrolls up. Past the banner-minus-bar distance
        // the bar is solid; before that alpha is 255 * scrolled / distance, so a distance of 400
        // and y of -100 gives alpha 63.
        if (xy[1] * -1 > distance) {
          navigationBar.setBackgroundColor(getResources().getColor(R.color.evrilioBlue));
        } else {
          // fade the bar in as the header scrolls up
          int alpha = 255 * xy[1] * -1 / distance;
          navigationBar.setBackgroundColor(Color.argb(alpha, 0, 200, 250));

        }
      }

      @Override public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
        if (panelState == DragTopLayout.PanelState.EXPANDED) {
          // Refresh is re-enabled only in the EXPANDED state, after a 100 ms delay. Every other
          // state disables it and makes the bar solid, and both paths stop any running spinner.
          refreshLayout.postDelayed(new Runnable() {
            @Override public void run() {
              refreshLayout.setEnabled(true);
            }
          }, 100);
          navigationBar.setBackgroundColor(Color.argb(0, 0, 200, 250));

        } else {
          navigationBar.setBackgroundColor(getResources().getColor(R.color.evrilioBlue));
          refreshLayout.setEnabled(false);
        }
        refreshLayout.setRefreshing(false);
      }
    });

    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        // Posts a RefreshSongEvent for subscribers to reload songs; the spinner keeps running
        // until a SongRefreshFinishEvent arrives.
        EventBus.getDefault().post(new RefreshSongEvent());
        presenter.refreshBanner();
      }
    });

    refreshLayout.setProgressViewEndTarget(false, (int)ViewUtil.dp2px(120f));

    try {
      // Reflection raises SwipeRefreshLayout's private touch slop to 40dp, so a longer pull is
      // needed to start a refresh. If the field is missing, the exception is printed and the
      // default slop stays.
      Field field = refreshLayout.getClass().getDeclaredField("mTouchSlop");
      field.setAccessible(true);
      field.setInt(refreshLayout, (int)ViewUtil.dp2px(40f));
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The collapse offset is 115dp, reduced by the status-bar height when Tinter.isSupport() is
    // false.
    if (Tinter.isSupport()) {
      dragTopLayout.setCollapseOffset((int)ViewUtil.dp2px(115f));
    } else {
      dragTopLayout.setCollapseOffset((int)(ViewUtil.dp2px(115f) - Tinter.getStatusBarHeight()));
    }

    emptyView.setEmptyText("内容被黑洞吞了");

    return view;
  }

  @Override
  protected int getLayoutResourceId() {
    return R.layout.fragment_main;
  }

  public void onSearchClick(View view) {
    startActivity(SearchActivity.getIntentToMe(getActivity()));
  }

  public void openRankPage(View view) {
    startActivity(RankingActivity.getIntentToMe(getActivity()));
  }

  @Subscribe
  public void onEvent(Boolean b) {
    dragTopLayout.setTouchMode(b);
  }

  @Subscribe
  public void onEvent(SongRefreshFinishEvent event) {
    refreshLayout.setRefreshing(false);
  }

  /**
   * Unregistered in onDestroy rather than onDestroyView, so events can still arrive while the view
   * is gone.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }
}
