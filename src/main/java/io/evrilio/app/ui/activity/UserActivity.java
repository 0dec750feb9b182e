/*
 * Shows a user's profile header above pages of songs, either for the signed-in user or for someone
 * else. onCreate decides which case applies, then sets the navigation bar to an exit action or a
 * follow toggle. It builds the pager and fetches the user; the fetched user, stored in
 * currentUser, drives the follow text and toggle. Header and pager stay in step: selecting a page
 * updates the header tabs, and the header's draft selection switches pages. While in the
 * foreground, the screen listens on EventBus for draft and song deletions and refreshes the
 * counts.
 */
package io.evrilio.app.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;

import io.evrilio.app.R;
import io.evrilio.app.entity.User;
import io.evrilio.app.entity.repository.SongRepository;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.adapter.UserSongsPagerAdapter;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.ui.view.UserHomeHeaderView;
import io.evrilio.app.ui.view.mhvp.MagicHeaderViewPager;
import io.evrilio.app.util.LoginDialogHelper;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.event.DraftDeleteEvent;
import io.evrilio.app.util.event.SongDeleteEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserActivity extends BaseActivity {
	/**
	 * Request code for the follower list; a RESULT_OK return reloads the user.
	 */
	private static final int REQUEST_FOLLOWER = 100;
	@Bind(R.id.user_navigation_bar)
	NavigationBar navigationBar;
	@Bind(R.id.user_songs_group)
	FrameLayout songsGroup;

	private UserHomeHeaderView headerView;
	private MagicHeaderViewPager viewPager;
	private boolean isSelf;
	private User currentUser;
	private String userId;
	/**
	 * Because this field is static, it holds the value from the most recently created instance.
	 * onCreate overwrites it before tracking.
	 */
	private static String pv = "mine_view";

	public static Intent makeIntent(Context context, String userId) {
		Intent intent = new Intent(context, UserActivity.class);
		intent.putExtra("isSelf", false);
		intent.putExtra("userId", userId);
		return intent;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Calling refreshDraftCount here picks up drafts saved while the screen was hidden.
		EventBus.getDefault().register(this);
		refreshDraftCount();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isSelf = getIntent().getBooleanExtra("isSelf", false);
		userId = getIntent().getStringExtra("userId");
		// An id equal to the signed-in user's id makes this the user's own page, even when the
		// isSelf extra is false.
		if (!TextUtils.isEmpty(userId) && User.currentUser() != null
				&& userId.equals(User.currentUser().getObjectId())) {
			isSelf = true;
		}
		if (isSelf) {
			// On the own-page path, the id always comes from the signed-in user.
			userId = User.currentUser().getObjectId();
			pv = "mine_view";
		} else {

			userId = getIntent().getStringExtra("userId");
			pv = "user_view";
		}
		TrackUtil.trackEvent(pv);

		headerView = new UserHomeHeaderView(this);
		// userHeadViewListener is set by a field initializer, so it already exists when onCreate
		// runs.
		headerView.initStatus(userHeadViewListener, isSelf);

		/**
		 * 初始化universal bar，并判断是否是自己打开的，如果是，则不能follow
		 * 1. 未登录
		 * 2. 自己不能follow自己
		 */
		initNavBar();

		initViewPager();

		loadUserInfo();
	}

	private void initViewPager() {
		viewPager = new MagicHeaderViewPager(this) {
			int[] xy = new int[2];

			@Override
			protected void initTabsArea(LinearLayout container) {
			}

			@Override
			public void onInnerScroll(int pageIndex, int scrollY) {
				super.onInnerScroll(pageIndex, scrollY);

				/**
				 * 改变透明度
				 */
				int realHeight = headerView.getMeasuredHeight() - navigationBar.getMeasuredHeight();
				headerView.getLocationOnScreen(xy);
				// Same fade as the tune screen, but realHeight subtracts only the navigation bar.
				// With header 500, bar 100 and y -200, realHeight is 400 and alpha is 200*255/400
				// = 127.
				if (xy[1] * -1 > realHeight) {
					navigationBar.setBackgroundColor(getResources().getColor(R.color.evrilioBlue));
				} else {
					int alpha = (xy[1] * 255 * -1) / realHeight;
					navigationBar.setBackgroundColor(Color.argb(alpha, 0, 200, 250));
				}
			}
		};
		viewPager.addHeaderView(headerView);
		viewPager.setPagerAdapter(new UserSongsPagerAdapter(getSupportFragmentManager(), userId, isSelf));
		viewPager.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Page 1 is the draft page here; selectDraft below maps the other way, from draft
				// selection to page.
				headerView.updateTabs(position == 1);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		songsGroup.addView(viewPager);
	}

	private void initNavBar() {
		if (isSelf) {
			navigationBar.setTitle(getString(R.string.user_center));
			navigationBar.setRightText(getString(R.string.exit));
			navigationBar.setRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertExit();
				}
			});
		} else {
			// For other users, the right-side text is set only after the user loads, by
			// updateFollowText.
			navigationBar.setTitle(null);
			navigationBar.setRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					followUser();
				}
			});
		}
	}

	private void alertExit() {
		AlertDialog alertDialog = new AlertDialog.Builder(this)
				.setMessage(R.string.msg_user_exit)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Confirming clears the stored signed-in user and closes the screen.
						User.clearCurrent();
						finish();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();

		alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
		alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
	}

	private void updateFollowText() {
		navigationBar.setRightText(currentUser.isHasFollowed() ? R.string.user_followed : R.string.user_follow);
	}

	/**
	 * A failed load closes the screen.
	 */
	private void loadUserInfo() {
		showLoading(R.string.msg_loading_data);
		NetworkMgr.getUserService().getUser(userId).enqueue(new ApiCallback<User>() {
			@Override
			public void onSuccess(@NonNull User user) {
				currentUser = user;

				headerView.render(user);

				if (!isSelf) {
					updateFollowText();
				}

				hideLoading();
			}

			@Override
			public void onError(ErrorResponse reason) {
				hideLoading();
				finish();
			}
		});
	}

	private void followUser() {
		if (!LoginDialogHelper.checkUserLoginAndShowTip(this)) return;
		// Taps before the user has loaded are ignored, because the follow state is not known yet.
		if (currentUser == null) return;

		if (currentUser.isHasFollowed()) {
			TrackUtil.trackEvent("user_unfollow");
			NetworkMgr.getUserService().unfollow(currentUser.getObjectId()).enqueue(new UserFollowCallback(false));
		} else {
			TrackUtil.trackEvent("user_follow");
			NetworkMgr.getUserService().follow(currentUser.getObjectId()).enqueue(new UserFollowCallback(true));
		}
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_user;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_FOLLOWER && resultCode == RESULT_OK) {
			loadUserInfo();
		}
	}

	/**
	 * isFollow records which request was sent. On success it sets the matching state; on failure
	 * it picks the matching toast. The follow flag changes only after the server call succeeds.
	 */
	private class UserFollowCallback extends ApiCallback<Void[]> {
		private final boolean isFollow;

		public UserFollowCallback(boolean isFollow) {
			this.isFollow = isFollow;
		}

		@Override
		public void onSuccess(@NonNull Void[] result) {
			currentUser.setHasFollowed(isFollow);
			updateFollowText();
		}

		@Override
		public void onError(ErrorResponse reason) {
			showToast(isFollow ? R.string.msg_follow_failed : R.string.msg_unfollow_failed);
		}
	}

	private UserHomeHeaderView.UserHeadViewListener userHeadViewListener = new UserHomeHeaderView.UserHeadViewListener() {
		@Override
		public void viewFollowUsers(User listUser, boolean isFollower) {
			// Opened for a result, so a RESULT_OK return from the follower list reloads this
			// profile.
			Intent intent = UserFollowActivity.getIntentToMe(UserActivity.this, listUser.getObjectId(), isFollower);
			startActivityForResult(intent, REQUEST_FOLLOWER);
		}

		@Override
		public void selectDraft(boolean isSelect) {
			viewPager.getViewPager().setCurrentItem(isSelect ? 1 : 0);
		}
	};

	/**
	 * for delete draft
	 */
	@Subscribe
	public void onDeleteDraftEvent(DraftDeleteEvent event) {
		refreshDraftCount();
	}

	private void refreshDraftCount() {
		// Runs on each resume and each draft deletion. Any exception from the count lookup is
		// printed, and the old count stays.
		SongRepository songRepository = new SongRepository(UserActivity.this);
		try {
			if (headerView != null) {
				headerView.setDraftCount((int) songRepository.getDraftCount());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Subscribe
	public void onDeleteSongEvent(SongDeleteEvent event) {
		User user = User.currentUser();
		if (user != null) {
			// Decrements the stored signed-in user's song count, saves it, and renders the header
			// from that user.
			user.setSongCount(user.getSongCount() - 1);
			User.saveCurrent(user);
			if (headerView != null) {
				headerView.render(user);
			}
		}
	}
}
