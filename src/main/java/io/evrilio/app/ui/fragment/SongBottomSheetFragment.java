/*
 * Offers share, contribute and close actions in a bottom sheet and records tracking events for
 * viewing, sharing and contributing. Sharing goes to the host activity when it implements
 * SongBottomSheetAction, captured in onAttach. Contributing opens a SongTagSheetFragment as a
 * child sheet. From onCreate to onDestroy the fragment listens on EventBus for the string
 * "contributeSuccess", which disables the contribute button and changes its label.
 */
package io.evrilio.app.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.util.TrackUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SongBottomSheetFragment extends BottomSheetFragment {
    public interface SongBottomSheetAction {
        void shareSong(String category);
    }

    private SongBottomSheetAction bottomSheetAction;

    @Bind(R.id.sheet_contribute_text) TextView contributeText;
    @Bind(R.id.sheet_contribute_btn) View contributeBtn;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves bottomSheetAction null, so share
        // only records the tracking event.
        if (getActivity() instanceof SongBottomSheetAction) {
            bottomSheetAction = (SongBottomSheetAction) getActivity();
        }
    }

    public static SongBottomSheetFragment newInstance() {
        return new SongBottomSheetFragment();
    }

    @Override
    void init() {
    }

    @Override
    int getViewLayout() {
        return R.layout.song_bottom_sheet;
    }

    @OnClick(R.id.sheet_share_close)
    void closeBottomSheet() {
        dismiss();
    }

    @OnClick(R.id.sheet_share_btn)
    void shareSong() {
        // Tracked before the null check, so the event is logged even when no host handles the
        // share.
        TrackUtil.trackEvent("create.flow_success_share");
        if (bottomSheetAction != null) {
            bottomSheetAction.shareSong("create.flow_success_share");
        }
    }

    @OnClick(R.id.sheet_contribute_btn)
    void contributeSong() {
        TrackUtil.trackEvent("create.flow_success_tougao");
        SongTagSheetFragment fragment = SongTagSheetFragment.newInstance();
        // Shown through the child fragment manager, so the tag sheet belongs to this sheet and
        // goes away with it.
        fragment.show(getChildFragmentManager(), "song_tag_sheet");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here rather than in onResume, so the success event is received while this
        // sheet is paused too.
        EventBus.getDefault().register(this);
        TrackUtil.trackEvent("create.flow_success_view");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onContributeSuccessEvent(String eventId) {
        if ("contributeSuccess".equals(eventId)) {
            // Disabling the button blocks a second contribution from this sheet.
            contributeBtn.setEnabled(false);
            contributeText.setText(R.string.already_contributed);
        }
    }
}
