/*
 * Bottom sheet where the user collects tags for a song and submits them. onAttach reads the song
 * id from the host activity's intent. The selection is replaced whenever an ArrayList arrives on
 * the EventBus, and each change rebuilds the flow layout. The rebuilt layout has a leading
 * add-tags item that opens the tag picker, followed by one deletable item per tag. Submitting
 * joins the tag ids with commas and sends them to the song service, showing a loading state until
 * the callback ends. On success it posts a string event and dismisses; on failure it shows the
 * server message or a fallback.
 */
package io.evrilio.app.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.qiniu.android.utils.StringUtils;

import io.evrilio.app.R;
import io.evrilio.app.entity.Tag;
import io.evrilio.app.network.ApiCallback;
import io.evrilio.app.network.ApiResponse;
import io.evrilio.app.network.NetworkMgr;
import io.evrilio.app.network.model.ErrorResponse;
import io.evrilio.app.network.model.PublishTagsRequest;
import io.evrilio.app.network.model.PublishTagsResponse;
import io.evrilio.app.ui.activity.AddTagActivity;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.view.TagItemView;
import io.evrilio.app.util.ToastUtils;
import io.evrilio.app.util.TrackUtil;

import java.util.ArrayList;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SongTagSheetFragment extends BottomSheetFragment implements TagItemView.OnTagDeletedListener {
    /**
     * Sent with the tag picker intent. Because the picker is started from the activity, the host
     * activity, not this fragment, receives the result.
     */
    public static final int REQUEST_TAG = 101;

    @Bind(R.id.tags_flow_layout)
    FlowLayout flowLayout;

    /**
     * Replaced as a whole by each selection event, not merged.
     */
    private ArrayList<Tag> selectedTags = new ArrayList<>();
    private String songId;

    public static SongTagSheetFragment newInstance() {
        SongTagSheetFragment fragment = new SongTagSheetFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Null when the host intent has no songId extra.
        songId = activity.getIntent().getStringExtra("songId");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Sets the window gravity to none, overriding what the base dialog applied.
        dialog.getWindow().setGravity(Gravity.NO_GRAVITY);
        return dialog;
    }

    @Override
    void init() {
        initTags();
    }

    @Override
    int getViewLayout() {
        return R.layout.song_tag_sheet;
    }

    @OnClick(R.id.sheet_tag_close)
    void closeFragment() {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so tag events are delivered for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
        TrackUtil.trackEvent("create.flow_tougao_view");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus matches events by class, so any posted ArrayList is delivered here. That list
     * instance becomes the selection and the layout is rebuilt.
     */
    @Subscribe
    public void onTagSelectedEvent(ArrayList<Tag> selectedTags) {
        this.selectedTags = selectedTags;
        initTags();
    }

    private void initTags() {
        // Clearing first keeps the layout in step with the list, so repeated rebuilds neither
        // duplicate tags nor move the add item from first place.
        flowLayout.removeAllViews();

        addCreateTagItem();

        if (selectedTags != null) {
            for (Tag tag : selectedTags) {
                TagItemView tagItemView = new TagItemView(getActivity());
                tagItemView.render(tag);
                tagItemView.setOnTagDeletedListener(this);
                tagItemView.setColorTheme(3);
                flowLayout.addView(tagItemView);
            }
        }
    }

    /**
     * The add item holds plain prompt text instead of a tag. Clicking it opens the tag picker with
     * the current selection.
     */
    private void addCreateTagItem() {
        TagItemView tagItemView = new TagItemView(getActivity());
        tagItemView.setPlainText(getString(R.string.click_to_add_tags));
        tagItemView.setColorTheme(4);
        flowLayout.addView(tagItemView);

        tagItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivityForResult(AddTagActivity.getIntentToMe(getActivity(),
                        selectedTags), REQUEST_TAG);
            }
        });
    }

    /**
     * Only the list is updated here; the layout is not rebuilt.
     */
    @Override
    public void onTagDeleted(Tag tag) {
        selectedTags.remove(tag);
    }

    @OnClick(R.id.tags_contribute_btn)
    protected void contributeSong(View v) {
        // Nothing is sent until at least one tag is selected.
        if (selectedTags == null || selectedTags.isEmpty()) {
            ToastUtils.show(R.string.please_add_tags);
            return;
        }

        final BaseActivity activity = (BaseActivity) getActivity();
        // Both callbacks hide this loading indicator again before doing anything else.
        activity.showLoading("投稿中", false);

        // Tag object ids are joined with commas: ids x and y give "x,y".
        String[] array = new String[selectedTags.size()];
        for (int i = 0; i < selectedTags.size(); i++) {
            array[i] = selectedTags.get(i).getObjectId();
        }
        PublishTagsRequest tagsRequest = new PublishTagsRequest(StringUtils.join(array, ","));
        NetworkMgr.getSongService()
                .publishTags(songId, tagsRequest)
                .enqueue(new ApiCallback<PublishTagsResponse>() {
                    @Override
                    public void onSuccess(@NonNull ApiResponse<PublishTagsResponse> response) {
                        activity.hideLoading();

                        if (response.getResult().isSuccess()) {
                            ToastUtils.show(R.string.song_contribute_success);
                            // Broadcasts a plain string event so other subscribers can react to
                            // the submission.
                            EventBus.getDefault().post("contributeSuccess");
                            TrackUtil.trackEvent("create.flow_tougao_tougao", null, "result", "success");

                            // The response can arrive after the fragment has been removed, so it
                            // dismisses only while still added.
                            if (isAdded()) {
                                dismiss();
                            }
                        } else {
                            // Shows the server's message when there is one, otherwise a generic
                            // failure string.
                            if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                                ToastUtils.show(response.getMessage());
                            } else {
                                ToastUtils.show(R.string.song_contribute_failed);
                            }
                            TrackUtil.trackEvent("create.flow_tougao_tougao", null, "result", "fail", "fail.reason", response.getMessage());
                        }
                    }

                    @Override
                    public void onError(@NonNull ErrorResponse error) {
                        activity.hideLoading();

                        if (error != null && !TextUtils.isEmpty(error.getErrorMessage())) {
                            ToastUtils.show(error.getErrorMessage());
                        } else {
                            ToastUtils.show(R.string.song_contribute_failed);
                        }
                        TrackUtil.trackEvent("create.flow_tougao_tougao", null, "result", "fail", "fail.reason", error.getErrorMessage());
                    }
                });
    }
}
