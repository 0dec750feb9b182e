/*
 * Shows the current user's profile: a header with user info and a draft count above a pager of
 * that user's songs, built in code and added into songsGroup. Scrolling the pager moves the header
 * under the navigation bar, whose background fades to solid as it goes. The header's listener
 * switches the pager between its two pages or opens a follow list, and page changes feed back into
 * the header's tabs. The fragment is on the EventBus only between onResume and onPause, and
 * onResume rereads the draft count and the user so that changes made while paused still show.
 */
package io.evrilio.app.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;

import io.evrilio.app.R;
import io.evrilio.app.entity.User;
import io.evrilio.app.entity.repository.SongRepository;
import io.evrilio.app.ui.activity.SettingActivity;
import io.evrilio.app.ui.activity.UserFollowActivity;
import io.evrilio.app.ui.adapter.UserSongsPagerAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.ui.view.UserHomeHeaderView;
import io.evrilio.app.ui.view.mhvp.MagicHeaderViewPager;
import io.evrilio.app.util.PreferencesUtil;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.event.DraftDeleteEvent;
import io.evrilio.app.util.event.SongDeleteEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BaseFragment {

    /**
     * Event name tracked each time the view is created.
     */
    private static String pv = "mine_view";

    /**
     * Request code used when opening the follow list.
     */
    private static final int REQUEST_FOLLOWER = 100;
    @Bind(R.id.user_navigation_bar)
    NavigationBar navigationBar;
    @Bind(R.id.user_songs_group)
    FrameLayout songsGroup;

    private MagicHeaderViewPager viewPager;
    private UserHomeHeaderView headerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TrackUtil.trackEvent(pv);
        // Created before initViewPager, which adds it as the pager header and reads its screen
        // position while scrolling.
        headerView = new UserHomeHeaderView(getActivity());
        headerView.initStatus(userHeadViewListener, true);
        navigationBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });
        initViewPager();
        return view;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_mine;
    }

    private void initViewPager() {
        viewPager = new MagicHeaderViewPager(getActivity()) {
            @Override
            protected void initTabsArea(LinearLayout container) {
            }

            // Reused buffer for getLocationOnScreen, so each scroll step allocates nothing.
            int[] xy = new int[2];
            @Override
            public void onInnerScroll(int deltaX, int deltaY) {
                super.onInnerScroll(deltaX, deltaY);
                int headerHeight = headerView.getMeasuredHeight();
                int barHeight = navigationBar.getMeasuredHeight();
                // How far the header can rise before the bar fully covers it.
                int distance = headerHeight - barHeight;
                headerView.getLocationOnScreen(xy);
                // Fade the navigation bar in as the header scrolls under it
                if(xy[1]*-1 > distance){
                    navigationBar.setBackgroundColor(getResources().getColor(R.color.evrilioBlue));
                } else {
                    // Alpha grows as the header top moves above the screen top: with header 400
                    // and bar 100 the distance is 300, so at y = -150 alpha is 150 * 255 / 300 =
                    // 127.
                    int light = xy[1] * 255 * -1 / distance;
                    navigationBar.setBackgroundColor(Color.argb(light,0, 200, 250));
                }
            }
        };

        viewPager.addHeaderView(headerView);
        // A stored current user must be present here, since getObjectId is called on it directly.
        String uid =  PreferencesUtil.getCurentUser().getObjectId();
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        viewPager.setPagerAdapter(new UserSongsPagerAdapter(this.getChildFragmentManager(), uid, true));
        viewPager.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Page 1 is the drafts page, matching selectDraft, which maps true to index 1.
                headerView.updateTabs(position == 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        songsGroup.addView(viewPager);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void loadUserInfo(){
        User user = PreferencesUtil.getCurentUser();
        headerView.render(user);
    }

    private UserHomeHeaderView.UserHeadViewListener userHeadViewListener = new UserHomeHeaderView.UserHeadViewListener() {
        @Override
        public void viewFollowUsers(User user, boolean isFollower) {
            Intent intent = UserFollowActivity.getIntentToMe(getActivity(), user.getObjectId(), isFollower);
            // Opened for a result under REQUEST_FOLLOWER.
            startActivityForResult(intent, REQUEST_FOLLOWER);
        }

        @Override
        public void selectDraft(boolean isSelectDraft) {
            // Changing the page also fires onPageSelected, which updates the header's tabs.
            viewPager.getViewPager().setCurrentItem(isSelectDraft ? 1 : 0);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so delete events are handled only while the
        // fragment is resumed.
        EventBus.getDefault().register(this);
        refreshDraftCount();
        loadUserInfo();

    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDeleteDraftEvent(DraftDeleteEvent event) {
        if (getActivity() != null) {
            refreshDraftCount();
        }
    }

    @Subscribe
    public void onDeleteSongEvent(SongDeleteEvent event) {
        // Lowers the saved user's song count by one per delete event and re-renders the header,
        // without reloading the user.
        User user = User.currentUser();
        if (null != user) {
            user.setSongCount(user.getSongCount() - 1);
            User.saveCurrent(user);
            if (null != headerView){
                headerView.render(user);
            }
        }
    }

    private void refreshDraftCount() {
        // The repository needs the activity as its context, so nothing happens while the fragment
        // is detached.
        if (getActivity() != null) {
            SongRepository repository = new SongRepository(getActivity());
            try {
                // headerView exists only after onCreateView; if the repository throws, the error
                // is printed and the old count stays shown.
                if (null != headerView){
                    headerView.setDraftCount((int)repository.getDraftCount());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
