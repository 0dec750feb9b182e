/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a grid of six share
 * targets, and leaves the actual sharing to subclasses. onAttach creates the Weibo, WeChat and QQ
 * SDK handles and the clipboard service before onCreate or any click can use them. onCreateView
 * binds the views and fills the grid. Tapping a cell logs an event named from eventPrefix, calls
 * the abstract method for that position and then dismisses the dialog. Weibo results come back
 * through onResponse, and QQ results through the Tencent SDK and uiListener; each outcome ends in
 * a short toast.
 */
package io.evrilio.app.ui.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.constant.WBConstants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.evrilio.app.R;
import io.evrilio.app.util.TrackUtil;
import io.evrilio.app.util.ViewUtil;

import java.util.Arrays;
import java.util.List;

public abstract class BaseShareFragment extends DialogFragment implements IWeiboHandler.Response {

    /**
     * ButterKnife.bind fills this and gridView in onCreateView, so both are null before the view
     * exists.
     */
    @Bind(R.id.dialog_common_title)
    TextView title;
    @Bind(R.id.dialog_common_grid)
    GridView gridView;

    /**
     * Assigned in onAttach, so subclasses can rely on these handles only after the fragment is
     * attached.
     */
    protected IWeiboShareAPI weiboAPI;
    protected IWXAPI wxAPI;
    protected Tencent tencentAPI;
    protected ClipboardManager clipboardManager;
    /**
     * Event names are this prefix plus a fixed suffix; with the default, the Qzone cell logs
     * "song_share.to.qzone".
     */
    private String eventPrefix = "song_share";

    /**
     * Maps each QQ outcome to one toast. The result object passed to onComplete is ignored.
     */
    protected IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            showToast(R.string.msg_share_success);
        }

        @Override
        public void onError(UiError uiError) {
            showToast(R.string.msg_share_failure);
        }

        @Override
        public void onCancel() {
            showToast(R.string.msg_share_cancelled);
        }
    };

    /**
     * The index in this list is the position switched on in ShareListAdapter's click handler.
     * Reordering these entries without changing the switch would send a tap to the wrong target.
     */
    public List<ShareItem> shareItems = Arrays.asList(
            new ShareItem(R.mipmap.ic_wechat, R.string.share_to_wechat_friends),
            new ShareItem(R.mipmap.ic_wxcircle, R.string.share_to_wechat_circle),
            new ShareItem(R.mipmap.ic_qq_on, R.string.share_to_qq_friends),
            new ShareItem(R.mipmap.ic_qzone_on, R.string.share_to_qqzone),
            new ShareItem(R.mipmap.ic_sina_on, R.string.share_to_sina),
            new ShareItem(R.mipmap.ic_copy_content, R.string.copy_link)
    );

    @Override
    public void onResponse(BaseResponse baseResponse) {
        // Error codes other than these three produce no toast.
        switch (baseResponse.errCode) {
            case WBConstants.ErrorCode.ERR_OK:
                showToast(R.string.msg_share_success);
                break;
            case WBConstants.ErrorCode.ERR_CANCEL:
                showToast(R.string.msg_share_cancelled);
                break;
            case WBConstants.ErrorCode.ERR_FAIL:
                showToast(R.string.msg_share_failure);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        // onAttach runs before onCreate, so weiboAPI already exists when onCreate handles a
        // restored state.
        super.onAttach(context);
        // initialize specific api
        weiboAPI = WeiboShareSDK.createWeiboAPI(getActivity(), "YOUR_WEIBO_APP_KEY");
        weiboAPI.registerApp();
        wxAPI = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        tencentAPI = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built, for
        // R.style.Dialog_Full_Width to apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_Full_Width);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
        // Only on recreation, the activity's current intent is checked again for a pending Weibo
        // result, which is delivered to onResponse.
        if (savedInstanceState != null) {
            weiboAPI.handleWeiboResponse(getActivity().getIntent(), this);
        }
    }

    protected abstract void shareToSina();
    protected abstract void shareToWechat(boolean toCircle);
    protected abstract void shareToQQ();
    protected abstract void shareToQZone();
    protected abstract void copyLink();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with no parent, so its root layout parameters are not applied; the
        // window size and gravity are set in onStart instead.
        View view = inflater.inflate(R.layout.view_bottom_dialog_base, null);
        ButterKnife.bind(this, view);
        gridView.setAdapter(new ShareListAdapter(getActivity(), shareItems));
        title.setText("分享给朋友");
        title.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_dialog_share, 0, 0, 0);
        return view;
    }

    /**
     * Fragments receive no onNewIntent from the framework, so Weibo results reach onResponse this
     * way only if the host activity forwards its new intents here.
     */
    public void onNewIntent(Intent intent) {
        weiboAPI.handleWeiboResponse(intent, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the QQ SDK so it can process the outcome of its own
        // share screens.
        tencentAPI.onActivityResult(requestCode, resultCode, data);
    }

    protected void showToast(int msgResId) {
        Toast toast = Toast.makeText(getActivity(), msgResId, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Affects only events logged after the call, so it must be set before the user taps a cell.
     */
    public void setEventPrefix(String prefix) {
        this.eventPrefix = prefix;
    }

    @OnClick(R.id.dialog_common_close) public void onCloseClick() {
        dismiss();
    }

    /**
     * The resource id 0 given to the superclass is never used, because getView builds every row
     * itself.
     */
    private class ShareListAdapter extends ArrayAdapter<ShareItem> {

        public ShareListAdapter(Context context, List<ShareItem> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // A new row is inflated on each call and convertView is ignored; for six items this
            // costs little.
            View view = LayoutInflater.from(context).inflate(R.layout.view_action_item, null, false);
            ImageView icon = (ImageView) view.findViewById(R.id.action_icon);
            TextView txt = (TextView) view.findViewById(R.id.action_title);
            ShareItem item = getItem(position);
            icon.setImageResource(item.iconResId);
            txt.setText(item.titleResId);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cases follow the order of shareItems. Case 5 (copy link) logs no event.
                    switch (position) {
                        case 0:
                            TrackUtil.trackEvent(eventPrefix + ".to.wechat.friend");
                            shareToWechat(false);
                            break;
                        case 1:
                            TrackUtil.trackEvent(eventPrefix + ".to.wechat.moment");
                            shareToWechat(true);
                            break;
                        case 2:
                            TrackUtil.trackEvent(eventPrefix + ".to.qq.friend");
                            shareToQQ();
                            break;
                        case 3:
                            TrackUtil.trackEvent(eventPrefix + ".to.qzone");
                            shareToQZone();
                            break;
                        case 4:
                            TrackUtil.trackEvent(eventPrefix + ".to.weibo");
                            shareToSina();
                            break;
                        case 5:
                            copyLink();
                    }
                    // Runs after every branch, so the dialog closes whichever target was chosen.
                    dismiss();
                }
            });
            return view;
        }

    }

    /**
     * Holds only two resource ids: the cell's icon and its title string.
     */
    private class ShareItem {
        private int iconResId;
        private int titleResId;

        public ShareItem(int icon, int text) {
            this.iconResId = icon;
            this.titleResId = text;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog exists by onStart, so its window can be resized here. Width is set to the
        // full screen width and the window is anchored to the bottom edge.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ViewUtil.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCanceledOnTouchOutside(true);
    }
}
