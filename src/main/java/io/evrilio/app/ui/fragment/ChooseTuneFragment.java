/*
 * Lets the user pick a tune from tabbed pages, then opens either singer choice or lyric editing.
 * The eventId read from the host activity's intent drives the flow: it hides the search action,
 * goes to the pager adapter, and is forwarded to the next screen. A tune chosen in a tab page
 * comes in through tuneSelectListener. A tune returned from the search screen comes in through
 * onActivityResult. Both paths pass through startChooseSingerFragment, which checks the tune and
 * the local background music. When the music is not stored locally and the device is on 3G, it
 * asks for confirmation. startNextStep then queues the download and launches the next activity.
 */
package io.evrilio.app.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.creation.DownloadMgr;
import io.evrilio.app.creation.MusicGenerator;
import io.evrilio.app.creation.MusicPathUtils;
import io.evrilio.app.entity.Singer;
import io.evrilio.app.entity.Tune;
import io.evrilio.app.ui.activity.ChooseSingerActivity;
import io.evrilio.app.ui.activity.ModifyLyricsActivity;
import io.evrilio.app.ui.activity.TuneSearchActivity;
import io.evrilio.app.ui.adapter.TunePagerAdapter;
import io.evrilio.app.ui.base.BaseFragment;
import io.evrilio.app.ui.view.NavigationBar;
import io.evrilio.app.util.FileUtil;
import io.evrilio.app.util.NetworkUtil;
import io.evrilio.app.util.PreferencesUtil;
import io.evrilio.app.util.TrackUtil;

/**
 * 选择歌曲
 */
public class ChooseTuneFragment extends BaseFragment {

    /**
     * Request code for the search screen, matched again in onActivityResult.
     */
    private final int REQUEST_SEARCH_TUNE = 100;
    private static final String TUNE_VIEW_EVENT = "create.flow_select.tune_view";

    @Bind(R.id.tunes_sliding_tabs)
    TabLayout slidingTabLayout;

    @Bind(R.id.newbie_tips_view)
    ImageView tipsView;

    @Bind(R.id.newbie_mask_view)
    View maskView;

    @Bind(R.id.tune_view_pager)
    ViewPager viewPager;

    @Bind(R.id.navbar)
    NavigationBar navigationBar;

    /**
     * An empty or absent value means the flow is not tied to an event. In that case the search
     * action is offered and enabled.
     */
    private String eventId;

    @OnClick(R.id.newbie_mask_view)
    void onMaskClick(View v) {
        // Here v is the mask view itself, so the mask and the tip image are hidden together.
        v.setVisibility(View.GONE);
        tipsView.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated, so eventId is set before the init methods below read
        // it.
        eventId = getActivity().getIntent().getStringExtra("eventId");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViewPager();
        initNewbieTip();
        initNavigationBar();
    }

    private void initNavigationBar() {
        // With an eventId present, 0 is passed in place of the search icon resource.
        navigationBar.setRightRightSrc(TextUtils.isEmpty(eventId) ? R.mipmap.tab_button_search : 0);
        navigationBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click handler checks eventId again, so tapping the right area does nothing
                // in event mode.
                if(TextUtils.isEmpty(eventId)) {
                    startActivityForResult(TuneSearchActivity.getIntentToMe(getActivity()), REQUEST_SEARCH_TUNE);
                }
            }
        });
    }

    private void initNewbieTip() {
        // When the preference reports the tip as due, the mask and tip are shown and the
        // preference is saved right away. Later views then take the else branch.
        if (PreferencesUtil.getNewbieCreateSongTip()) {
            maskView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.VISIBLE);
            PreferencesUtil.saveNewbieCreateSongTip();
        } else {
            maskView.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_choose_tune;
    }

    private void initViewPager() {
        FragmentStatePagerAdapter adapter = new TunePagerAdapter(getChildFragmentManager(), getContext(),
                                                                 eventId, tuneSelectListener);
        viewPager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every tab page stays alive. For example,
        // with 3 tabs the limit is 3 and no page is rebuilt while swiping.
        viewPager.setOffscreenPageLimit(adapter.getCount());

        // This must follow setAdapter, because the tab layout builds its tabs from the pager's
        // adapter.
        slidingTabLayout.setupWithViewPager(viewPager);
    }

    private TunesBaseFragment.TuneSelectListener tuneSelectListener = new TunesBaseFragment.TuneSelectListener() {
        @Override
        public void selectTune(int position, Tune tune) {
            // When offline, only a toast is shown. Nothing is tracked and the flow does not
            // advance.
            if(!NetworkUtil.isNetworkAvailable(getActivity())) {
                showToast(R.string.msg_no_network_connection);
            } else {
                // The trimmed title of the currently selected tab is sent as the "type" value.
                TrackUtil.trackEvent("create.flow_select.tune_tune.click",
                        null, "type",
                        slidingTabLayout.getTabAt(slidingTabLayout.getSelectedTabPosition()).getText().toString().trim(),
                        "position",
                        String.valueOf(position),
                        "name",
                        tune.getName());
                startChooseSingerFragment(tune);
            }
        }
    };


    private void startChooseSingerFragment(final Tune tune) {
        // A null tune from the search result and a tune that fails isValid both stop here with a
        // toast.
        if (tune == null || !tune.isValid()) {
            showToast(R.string.msg_tunes_invalid);
            return;
        }

        boolean isBGMExists =  MusicPathUtils.checkTunerSourceExists(tune);
        MusicPathUtils.checkBGMWaveExists(tune);
        MusicGenerator.getInstance().isBgmPrepareing();

        // The flow continues directly when the music is already stored or the network is not 3G.
        // For example, on Wi-Fi with nothing downloaded it still proceeds without asking. Only 3G
        // plus missing music shows the dialog.
        if (isBGMExists || !NetworkUtil.is3GNetwork(getActivity())) {
            startNextStep(tune);
        } else {
            TrackUtil.trackEvent("create.flow_select.tune_download.alert");
            // The message includes the background music file size, formatted by FileUtil.
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getResources().getString(R.string.msg_need_download_bgm,
                            FileUtil.getFileSize(tune.getBgm().getSize())))
                    .setPositiveButton(R.string.action_continue,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    TrackUtil.trackEvent("create.flow_select.tune_download.alert_accept");
                                    // Only the positive button advances the flow. Cancel just
                                    // records the event and leaves the user on this screen.
                                    startNextStep(tune);
                                }
                            })
                    .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            TrackUtil.trackEvent("create.flow_select.tune_download.alert_cancel");
                        }
                    }).show();
            // The buttons are looked up after show(), because an AlertDialog creates its buttons
            // only once it is shown.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(getResources().getColor(R.color.evrilioBlue));
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                    .setTextColor(getResources().getColor(R.color.evrilioBlue));
        }
    }

    private void startNextStep(Tune tune) {
        // The download is queued before navigating, in both branches.
        DownloadMgr.getInstance().enqueueTune(tune);
        //若调用者传递了paramSinger参数，则不需要选择歌手，直接跳到修改歌词
        Singer singer = (Singer) getActivity().getIntent().getSerializableExtra("paramSinger");
        if (singer == null) {
            // The host activity's extras are reused, so whatever its caller passed is forwarded. A
            // fresh Bundle is used when the intent has none.
            Bundle bundle = getActivity().getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            // The chosen tune and eventId are added on top of the forwarded extras.
            bundle.putSerializable("paramTune", tune);
            bundle.putSerializable("eventId", eventId);
            startActivity(ChooseSingerActivity.getIntentToMe(getActivity(), bundle));
        } else {
            Bundle bundle = getActivity().getIntent().getExtras();
            bundle.putSerializable("paramTune", tune);
            bundle.putSerializable("eventId", eventId);
            startActivity(ModifyLyricsActivity.getIntentToMe(getActivity(), bundle));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or any other non-OK result is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_SEARCH_TUNE:
                // The search screen returns the tune under "paramTune". Unlike a tab selection, it
                // skips the network check and goes straight to validation.
                Tune tune = (Tune) data.getSerializableExtra("paramTune");
                startChooseSingerFragment(tune);
                break;
        }
    }
}
