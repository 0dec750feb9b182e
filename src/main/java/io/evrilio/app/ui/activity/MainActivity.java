/*
 * Hosts the bottom tab bar and swaps four tab fragments in one container by hiding every tab
 * fragment and then showing or adding the chosen one. Taps reach updateTab through handleTabClick,
 * and the notification and mine tabs pass a login check first. The selected view id is kept in
 * currentIndex and its fragment in currentFragment, so repeat taps do nothing. It also keeps an
 * unread-notification badge in step with the stored current user, refreshed on resume and on
 * EventBus events. Back presses follow a press-twice-to-exit flow, and tags chosen in another
 * activity are forwarded over EventBus.
 */
package io.evrilio.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import io.evrilio.app.App;
import io.evrilio.app.R;
import io.evrilio.app.entity.Tag;
import io.evrilio.app.entity.User;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.fragment.HomeFragment;
import io.evrilio.app.ui.fragment.MainFragment;
import io.evrilio.app.ui.fragment.MineFragment;
import io.evrilio.app.ui.fragment.NotificationFragment;
import io.evrilio.app.ui.fragment.SongTagSheetFragment;
import io.evrilio.app.ui.fragment.TribeHeaderListFragment;
import io.evrilio.app.ui.fragment.TribeListFragment;
import io.evrilio.app.util.DeviceUtil;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.event.LogoutEvent;
import io.evrilio.app.util.event.MarkAllNotificationsReadEvent;
import io.evrilio.app.util.event.MarkNotificationReadEvent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

    /**
     * Set by the first back press and reset by a timer 2000 ms later; a second press while it is
     * true exits.
     */
    private boolean isExit = false;

    private Fragment currentFragment;
    /**
     * Holds the view id of the selected tab button, not a position. It starts at 0, which matches
     * no tab, so the first tap always goes through.
     */
    private int currentIndex;

    @OnClick(R.id.tabbar_btn_home)
    void homeClick(View v) {
        handleTabClick(v);
    }

    @OnClick(R.id.tabbar_btn_explore)
    void exploreClick(View v) {
        handleTabClick(v);
    }

    @OnClick(R.id.tabbar_btn_create)
    void createSongClick(View v) {
        // Opens the tune chooser only when DeviceUtil.checkRomSpace() returns true; otherwise the
        // tap does nothing here.
        if (DeviceUtil.checkRomSpace()) {
            TrackUtil.trackEvent("home_create");
            startActivity(ChooseTuneActivity.getIntentToMe(this));
        }
    }

    @OnClick(R.id.tabbar_btn_notification)
    void notificationClick(View v) {
        // The tab switches only when checkUserElseLogin returns true, so the current tab stays
        // selected otherwise.
        if (App.getInstance().checkUserElseLogin()) {
            if (User.currentUser() != null) {
                User.currentUser().getNoticeCount();
            }
            handleTabClick(v);
        }
    }

    @OnClick(R.id.tabbar_btn_mine)
    void mineClick(View v) {
        if (App.getInstance().checkUserElseLogin()) {
            handleTabClick(v);
        }
    }

    /**
     * Cached instances that getFragmentByIndex uses when the fragment manager has nothing under
     * the tab's tag; each is created on first need and reused afterwards.
     */
    private MainFragment homeFragment;
    private TribeHeaderListFragment tribeListFragment;
    private NotificationFragment notificationFragment;
    private MineFragment mineFragment;

    @Bind(R.id.tabbar_btn_home) ImageView homeBtn;

    @Bind(R.id.tabbar_btn_explore) ImageView exploreBtn;

    @Bind(R.id.tabbar_btn_notification) ImageView notificationBtn;

    @Bind(R.id.notification_count_view) TextView notificationCountView;

    @Bind(R.id.tabbar_btn_mine) ImageView mineBtn;

    private void handleTabClick(View v) {
        // Tapping the tab that is already selected is ignored, so its fragment is not hidden and
        // shown again.
        if (currentIndex != v.getId()) {
            updateTab(v.getId());
        }
    }

    /**
     * Looks the fragment up by tag first, so an instance that is already added is reused, and
     * falls back to the cached field. If checkedId is not one of the four tab ids, both lookups
     * give null and nothing changes. Nothing changes either when the result is already current.
     */
    protected void updateTab(int checkedId) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        String tag = getFragmentTagByIndex(checkedId);
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getFragmentByIndex(checkedId);
        }

        // All four tagged tab fragments are hidden before the target is shown or added, so the
        // previous tab disappears whichever one it was.
        if (currentFragment != fragment && fragment != null) {
            Fragment homeTabFragment = fm.findFragmentByTag(getFragmentTagByIndex(R.id.tabbar_btn_home));
            Fragment exploreTabFragment = fm.findFragmentByTag(getFragmentTagByIndex(R.id.tabbar_btn_explore));
            Fragment notificationTabFragment = fm.findFragmentByTag(getFragmentTagByIndex(R.id.tabbar_btn_notification));
            Fragment mineTabFragment = fm.findFragmentByTag(getFragmentTagByIndex(R.id.tabbar_btn_mine));

            if (homeTabFragment != null) {
                transaction.hide(homeTabFragment);
                homeTabFragment.setUserVisibleHint(false);
            }

            if (exploreTabFragment != null) {
                transaction.hide(exploreTabFragment);
                exploreTabFragment.setUserVisibleHint(false);
            }

            if (notificationTabFragment != null) {
                transaction.hide(notificationTabFragment);
                notificationTabFragment.setUserVisibleHint(false);
            }

            if (mineTabFragment != null) {
                transaction.hide(mineTabFragment);
                mineTabFragment.setUserVisibleHint(false);
            }

            // A fragment that is not yet added is attached to R.id.content under its tag, and
            // later calls find it again by that tag.
            if (!fragment.isAdded()) {
                transaction.add(R.id.content, fragment, tag);
            } else {
                transaction.show(fragment);
            }
            // commit runs asynchronously, so a findFragmentByTag call made right after may not see
            // a newly added fragment yet; the cached field covers that case.
            transaction.commit();
            fragment.setUserVisibleHint(true);
            currentFragment = fragment;
            currentIndex = checkedId;
            // Only the chosen button is marked selected. For example, the explore button's id
            // selects exploreBtn and deselects the other three.
            updateChekced(checkedId);
        }
    }

    private void updateChekced(int checkedId) {
        View[] tabs = {homeBtn, exploreBtn, notificationBtn, mineBtn};
        for (View v : tabs) {
            v.setSelected(v.getId() == checkedId);
        }

    }

    private Fragment getFragmentByIndex(int index) {
        BaseFragment fragment = null;
        switch (index) {
            case R.id.tabbar_btn_home:
                if (homeFragment == null) {
                    homeFragment = new MainFragment();
                }
                fragment = homeFragment;
                break;
            case R.id.tabbar_btn_explore:
                if (tribeListFragment == null) {
                    tribeListFragment = new TribeHeaderListFragment();
                }
                fragment = tribeListFragment;
                break;
            case R.id.tabbar_btn_notification:
                if (notificationFragment == null) {
                    notificationFragment = new NotificationFragment();
                }
                fragment = notificationFragment;
                break;
            case R.id.tabbar_btn_mine:
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                }
                fragment = mineFragment;
                break;
        }
        return fragment;
    }

    /**
     * These strings are the keys both for adding and for finding tab fragments, so any change must
     * keep the four distinct and used the same way in both places.
     */
    private String getFragmentTagByIndex(int index) {
        String tag = null;
        switch (index) {
            case R.id.tabbar_btn_home:
                tag = HomeFragment.class.getSimpleName();
                break;
            case R.id.tabbar_btn_explore:
                tag = TribeListFragment.class.getSimpleName();
                break;
            case R.id.tabbar_btn_notification:
                tag = NotificationFragment.class.getSimpleName();
                break;
            case R.id.tabbar_btn_mine:
                tag = MineFragment.class.getSimpleName();
                break;
        }
        return tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved bundle is not passed to the superclass; the tab selection is rebuilt below
        // instead.
        super.onCreate(null);

        // The click runs homeClick and selects home first. The branch below then switches to the
        // requested tab, or asks for home again, which does nothing because home is already
        // current. homeBtn must already be bound at this point.
        homeBtn.performClick();
        String tabName = getIntent().getStringExtra("tabName");
        if ("channle".equals(tabName)) {
            updateTab(R.id.tabbar_btn_home);
        } else if ("circle".equals(tabName)){
            updateTab(R.id.tabbar_btn_explore);
        } else if ("notification".equals(tabName)) {
            // Notification and mine go through their click handlers so the login check applies; if
            // it fails, home stays selected.
            notificationClick(notificationBtn);
        } else if ("mine".equals(tabName)) {
            mineClick(mineBtn);
        } else {
            updateTab(R.id.tabbar_btn_home);
        }

        // Stays registered until onDestroy, so count and logout events are handled even while the
        // activity is in the background.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume fetches the user again so the badge reflects the server's current count.
        updateUserInformation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    private void updateUserInformation() {
        User user = User.currentUser();
        if (user != null) {
            // On success the fetched user replaces the stored current user before the badge is
            // redrawn; anything else is left to ApiCallback.
            NetworkMgr.getUserService().getUser(user.getObjectId()).enqueue(new ApiCallback<User>() {
                @Override
                public void onSuccess(@NonNull User user) {
                    User.saveCurrent(user);

                    showNotificationCount(user.getNoticeCount());
                }
            });
        }
    }

    private void showNotificationCount(int noticeCount) {
        notificationCountView.setText(String.valueOf(noticeCount));
        // Counts above 99 show "N" instead of the number. For example, 5 shows "5" and 120 shows
        // "N", while 0 or less hides the badge.
        if (noticeCount > 99) {
            notificationCountView.setText("N");
        }
        notificationCountView.setVisibility(noticeCount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    public static Intent getIntentToMe(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity already in the task, so this activity
        // starts as the only one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    @Subscribe
    public void onEvent(MarkNotificationReadEvent event) {
        // decrease notification count by 1
        User user = User.currentUser();
        if (user != null) {
            // Decrements by one without going below zero: 3 becomes 2, while 0 stays 0. The badge
            // is then redrawn and the user saved.
            if (user.getNoticeCount() > 0) {
                user.setNoticeCount(user.getNoticeCount() - 1);
            } else {
                user.setNoticeCount(0);
            }
            showNotificationCount(user.getNoticeCount());
            User.saveCurrent(user);
        }
    }

    @Subscribe
    public void onEvent(MarkAllNotificationsReadEvent event) {
        // update notification count
        User user = User.currentUser();
        if (user != null) {
            user.setNoticeCount(0);
            showNotificationCount(user.getNoticeCount());
            User.saveCurrent(user);
        }
    }

    @Subscribe
    public void onEvent(LogoutEvent event) {
        // Returns to the home tab through the same path as a tap; nothing changes if home is
        // already selected.
        homeBtn.performClick();
    }

    private void exitBy2Click() {
        if (isExit) {
            // QuitActivity finishes as soon as it starts, and together with finish() here this
            // leaves the app.
            Intent intent = new Intent(this, QuitActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            isExit = true;
            showToast(getString(R.string.pressTwiceToExit));
            // The timer task runs on the timer's own thread and only resets isExit.
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
            // Back is always consumed here, so the default back handling never runs for this
            // activity.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SongTagSheetFragment.REQUEST_TAG) {
                // data is expected to be non-null on RESULT_OK. The list is posted as a plain
                // ArrayList, so subscribers receive it by that type.
                ArrayList<Tag> selectedTags = (ArrayList<Tag>) data.getSerializableExtra("tags");
                EventBus.getDefault().post(selectedTags);
            }
        }
    }
}
