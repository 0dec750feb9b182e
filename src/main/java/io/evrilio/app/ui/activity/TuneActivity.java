/*
 * Shows one tune, identified by the "tuneId" extra, as a header above swipeable pages, with a tab
 * strip and a navigation bar that react to scrolling. onCreate starts the network load, wires
 * tabView and the pager to each other in both directions, and adds the pager to viewGroup. The
 * loaded Tune is stored in the tune field, and both startCreation and the refresh event depend on
 * it. While in the foreground, the screen listens on EventBus for RefreshTuneEvent and reloads the
 * tune.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.creation.DownloadMgr;
import io.evrilio.app.creation.MusicPathUtils;
import io.evrilio.app.entity.Tune;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.ui.adapter.TuneHomePagerAdapter;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.ui.view.TabBar;
import io.evrilio.app.ui.view.TuneHomeHeaderView;
import io.evrilio.app.ui.view.TuneTabView;
import io.evrilio.app.ui.view.mhvp.MagicHeaderViewPager;
import io.evrilio.app.util.DeviceUtil;
import io.evrilio.app.util.FileUtil;
import io.evrilio.app.util.NetworkUtil;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.event.RefreshTuneEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 调的主页
 */
public class TuneActivity extends BaseActivity {
	@Bind(R.id.tune_navigation_bar)
	NavigationBar navigationBar;
	@Bind(R.id.tune_tab_view)
	TuneTabView tabView;
	@Bind(R.id.tune_view_group)
	ViewGroup viewGroup;
	@Bind(R.id.tune_tab_view_shadow)
	View shadow;

	private TuneHomeHeaderView headerView;
	private MagicHeaderViewPager viewPager;
	/**
	 * Null until loadTune succeeds. While it is null, startCreation shows an error toast and the
	 * refresh event does nothing.
	 */
	private Tune tune;

	/**
	 * Puts the id under the "tuneId" key, which is the key onCreate reads.
	 */
	public static Intent makeIntent(Context context, String tuneId) {
		Intent intent = new Intent(context, TuneActivity.class);
		intent.putExtra("tuneId", tuneId);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		headerView = new TuneHomeHeaderView(this);

		// load the tune details
		String tuneId = getIntent().getStringExtra("tuneId");
		loadTune(tuneId);

		// Tapping a tab moves the pager. viewPager is assigned below, and this listener reads the
		// field only when a tab is clicked.
		tabView.init(headerView.getTabView(), new TabBar.OnTabClickListener() {
			@Override
			public void onTabClick(int position) {
				viewPager.getViewPager().setCurrentItem(position);
			}
		});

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
				int realHeight = headerView.getMeasuredHeight() - navigationBar.getMeasuredHeight() - tabView.getMeasuredHeight() - shadow.getMeasuredHeight();
				headerView.getLocationOnScreen(xy);
				// Past that distance, the bar is solid blue and tabView is shown.
				if (xy[1] * -1 > realHeight) {
					if (tabView.getVisibility() != View.VISIBLE) {
						tabView.setVisibility(View.VISIBLE);
					}
					navigationBar.setBackgroundColor(getResources().getColor(R.color.evrilioBlue));
				}
				else {
					// Before that distance, alpha grows linearly with scroll. With realHeight 400
					// and y -200, alpha is 200*255/400 = 127, about half opaque. At y 0, alpha is
					// 0.
					int alpha = (xy[1] * 255 * -1) / realHeight;
					navigationBar.setBackgroundColor(Color.argb(alpha, 0, 200, 250));
					if (tabView.getVisibility() == View.VISIBLE) {
						tabView.setVisibility(View.GONE);
					}
				}
			}
		};
		viewPager.addHeaderView(headerView);
		viewPager.setPagerAdapter(new TuneHomePagerAdapter(getSupportFragmentManager(), tuneId));
		viewPager.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				tabView.setCurrentItem(position);
				// Selecting a page also resets that tab's count to 0.
				tabView.updateItemCount(position, 0);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		viewGroup.addView(viewPager);
	}

	/**
	 * Shows a loading indicator and fetches the tune asynchronously. Both outcomes hide the
	 * indicator, but only success stores the tune and renders the header, so a failed load leaves
	 * tune unchanged.
	 */
	private void loadTune(String tuneId) {
		showLoading();
		NetworkMgr.getTuneService().getTune(tuneId).enqueue(new ApiCallback<Tune>() {
			@Override
			public void onSuccess(@NonNull Tune result) {
				hideLoading();
				tune = result;
				headerView.render(result);
			}

			@Override
			public void onError(ErrorResponse reason) {
				hideLoading();
			}
		});
	}

	@Override
	protected int getLayoutResourceId() {
		return R.layout.activity_tune;
	}

	@OnClick(R.id.tune_create_song)
	protected void startCreation() {
		// Stops silently when checkRomSpace reports false.
		if (!DeviceUtil.checkRomSpace()) return;

		TrackUtil.trackEvent("tune_create");

		if (tune == null) {
			showToast(R.string.msg_tune_failed);
		}
		else {
			boolean isBGMExists = MusicPathUtils.checkTunerSourceExists(tune);
			// The confirmation, which quotes the background music size, appears only when the
			// music file is missing and the network is 3G. Otherwise the download is queued and
			// the singer screen opens at once.
			if (!isBGMExists && NetworkUtil.is3GNetwork(this)) {
				AlertDialog alertDialog = new AlertDialog.Builder(this)
						.setMessage(getResources().getString(R.string.msg_need_download_bgm, FileUtil.getFileSize(tune.getBgm().getSize())))
						.setPositiveButton(R.string.action_continue, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Continue does the same as the direct branch below; cancel just
								// closes the dialog.
								DownloadMgr.getInstance().enqueueTune(tune);
								startActivity(ChooseSingerActivity.getIntentToMe(TuneActivity.this, tune, null));
							}
						})
						.setNegativeButton(R.string.action_cancel, null)
						.show();

				alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
				alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.evrilioBlue));
			}
			else {
				DownloadMgr.getInstance().enqueueTune(tune);
				startActivity(ChooseSingerActivity.getIntentToMe(this, tune, null));
			}
		}
	}

	public void updateItemCount(int itemIndex, int count) {
		tabView.updateItemCount(itemIndex, count);
	}

	/**
	 * 收到刷新事件时，重新加载调的信息。
	 *
	 * @param event 刷新事件
	 */
	@Subscribe
	public void onEvent(RefreshTuneEvent event) {
		// Reloads by the loaded tune's own id, so nothing happens if the first load never
		// succeeded.
		if (tune != null) {
			loadTune(tune.getObjectId());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because registration happens in onResume and unregistration in onPause, refresh events
		// arrive only while the screen is in the foreground.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}
}
