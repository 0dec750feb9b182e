/*
 * Shows one event, named by the "eventId" intent extra, as a scrolling header above a paged set of
 * tabs, with a pinned tab bar and a floating join button. onCreate starts the network load, builds
 * the header, links the pinned tab bar to the header's tab view, then builds the pager. The load
 * callback later fills in the adapter, header and title. Scrolling sets the navigation bar color,
 * the pinned tab bar's visibility and the join button's animation. While resumed, the activity
 * listens on EventBus for refresh events and reloads the event.
 */
package io.evrilio.app.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.entity.Event;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.adapter.EventPagerAdapter;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.view.EventHeaderView;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.ui.view.SingerTabView;
import io.evrilio.app.ui.view.TabBar;
import io.evrilio.app.ui.view.mhvp.MagicHeaderViewPager;
import io.evrilio.app.util.DensityUtil;
import io.evrilio.app.util.DeviceUtil;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.ViewUtil;
import io.evrilio.app.util.event.RefreshEventEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventActivity extends BaseActivity {
    @Bind(R.id.event_navigation_bar)
    NavigationBar navigationBar;
    @Bind(R.id.event_tab_view)
    SingerTabView tabView;
    @Bind(R.id.event_view_group)
    ViewGroup viewGroup;

    @Bind(R.id.event_create_song)
    View eventJoinBtn;
    @Bind(R.id.event_tab_view_shadow)
    View shadow;

    private MagicHeaderViewPager viewPager;

    private EventPagerAdapter adapter;

    private String eventId;
    private Event event;
    /**
     * Set while the hide animation runs, so scroll events don't start it again.
     */
    private boolean isDismissing = false;
    private EventHeaderView headerView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state means nothing is restored from it; the screen is
        // always rebuilt from the intent extra.
        super.onCreate(null);
        eventId = getIntent().getStringExtra("eventId");
        // loadEvent only enqueues the request; its callback uses adapter and headerView, which are
        // assigned later in this method.
        loadEvent();
        headerView = new EventHeaderView(this);
        headerView.getEventJoinBtn().setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                createSong();
            }
        });
        tabView.init(headerView.getTabView(), new TabBar.OnTabClickListener() {
            @Override public void onTabClick(int position) {
                viewPager.getViewPager().setCurrentItem(position);
            }
        });
        initViewPager();
    }

    private void initViewPager(){
        viewPager = new MagicHeaderViewPager(this){
            // Reused on every scroll for the header's screen position, so nothing is allocated per
            // event.
            int[] xy = new int[2];
            // Left empty because tabs are shown through tabView and the header rather than the
            // pager's own area.
            @Override protected void initTabsArea(final LinearLayout container) {
            }

            @Override public void onInnerScroll(int currentPage, int delta) {
                super.onInnerScroll(currentPage, delta);
                // The distance the header can scroll before its bottom reaches the navigation bar,
                // tab bar and shadow. For example, with a 600 px header, 100 px bar, 80 px tabs
                // and 20 px shadow, it is 400 px. xy[1] is the header's screen top, which goes
                // negative as it scrolls up.
                int distance = headerView.getMeasuredHeight() - navigationBar.getMeasuredHeight() - tabView.getMeasuredHeight() - shadow.getMeasuredHeight();
                headerView.getLocationOnScreen(xy);
                // Once the header has scrolled past, pin the tab bar; until then fade the navigation bar in
                if(xy[1] * -1 > distance) {
                    tabView.setVisibility(View.VISIBLE);
                    navigationBar.setBackgroundColor(Color.BLACK);
                } else {
                    // Integer alpha that grows with scroll: with distance 400 and xy[1] = -200, it
                    // is 200*255/400 = 127.
                    int alpha = xy[1] * 255 * -1 / distance;
                    navigationBar.setBackgroundColor(Color.argb(alpha, 0, 200, 250));
                    tabView.setVisibility(View.GONE);
                }
                int joinBtnOffset = DensityUtil.dp2px(135);
                // The join button appears 135 dp before the pin point; if that is 270 px and
                // distance is 400, it shows once the header has moved up more than 130 px.
                if(xy[1] * -1> distance - joinBtnOffset){
                    showEventJoinButton();
                } else {
                    hideEventJoinButton();
                }

            }
        };
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.addView(viewPager, lp);
        viewPager.getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter gets only the id here; setEvent supplies the loaded event later.
        adapter = new EventPagerAdapter(getSupportFragmentManager(), eventId);
        viewPager.setPagerAdapter(adapter);
        viewPager.addHeaderView(headerView);
        viewPager.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {
                // Keeps the pinned tab bar in step when the user swipes between pages.
                tabView.setCurrentItem(position);
                tabView.updateItemCount(position, 0);
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * On success, stores the event and passes it to the adapter, the header and the title; on
     * failure, only a toast is shown.
     */
    private void loadEvent(){
        showLoading();
        NetworkMgr.getEventService()
                .getEvent(eventId)
                .enqueue(new ApiCallback<Event>() {
                    @Override public void onSuccess(@NonNull Event result) {
                        TrackUtil.trackEvent("event_view", null, "name", result.getName());
                        event = result;
                        adapter.setEvent(event);
                        headerView.render(result);
                        navigationBar.setTitle(result.getName());
                        hideLoading();
                    }

                    @Override public void onError(ErrorResponse reason) {
                        hideLoading();
                        showToast(R.string.event_loading_failed);
                    }
                });
    }

    @Override protected int getLayoutResourceId() {
        return R.layout.activity_event;
    }

    @OnClick(R.id.event_create_song)
    protected void createSong() {
        // Tracking needs the loaded event, but ChooseTuneActivity opens with eventId even if the
        // event has not loaded yet.
        if(DeviceUtil.checkRomSpace()) {
            if (event != null) {
                TrackUtil.trackEvent("event_create.song", null, "name", event.getName());
            }
            startActivity(ChooseTuneActivity.getIntentToMe(this, eventId));
        }
    }

    private void showEventJoinButton(){
        // The visibility check makes the slide-up from 50 dp below run only when the button
        // changes from hidden to shown.
        if(eventJoinBtn.getVisibility() != View.VISIBLE) {
            eventJoinBtn.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(eventJoinBtn, "translationY", ViewUtil.dp2px(50), 0);
            animator.setDuration(200);
            animator.start();
        }
    }

    private void hideEventJoinButton(){
        // The button stays VISIBLE during the slide-down, so isDismissing is what stops every
        // scroll event from restarting it. If show is called mid-slide it does nothing, and
        // onAnimationEnd then hides the button.
        if(eventJoinBtn.getVisibility() != View.INVISIBLE && !isDismissing) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(eventJoinBtn, "translationY", 0, ViewUtil.dp2px(50));
            animator.setDuration(200);
            animator.addListener(new Animator.AnimatorListener() {
                @Override public void onAnimationStart(Animator animation) {
                    isDismissing = true;
                }

                @Override public void onAnimationEnd(Animator animation) {
                    isDismissing = false;
                    eventJoinBtn.setVisibility(View.INVISIBLE);
                }

                @Override public void onAnimationCancel(Animator animation) {
                    // A cancelled slide clears the flag but leaves the button visible.
                    isDismissing = false;
                }

                @Override public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    @Subscribe public void onEvent(RefreshEventEvent event){
        // A refresh is ignored until an event has loaded, so no second load starts while the first
        // is pending or after it failed.
        if(this.event != null){
            loadEvent();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Registering in onResume and unregistering in onPause means refresh events posted while
        // paused are not delivered.
        EventBus.getDefault().register(this);
    }

    @Override protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
}
