package io.evrilio.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.evrilio.app.R;
import io.evrilio.app.util.ViewUtil;

/**
 * Footer of a channel section, holding the refresh icon and the toggle that asks for a reload.
 * Clicks are passed on to an OnOptionClickListener.
 */
public class ChannelRefreshView extends LinearLayout {

    /**
     * 刷新图标
     */
    @Bind(R.id.refresh_icon)
    View refreshIcon;

    /**
     * 刷新选项
     */
    @Bind(R.id.option_toggle)
    View toggleView;


    private OnOptionClickListener onOptionClickListener;


    /**
     * Instantiates a new Channel refresh view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public ChannelRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);

    }

    /**
     * Init layout.
     *
     * @param context the context
     */
    public void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_channel_refresh_footer, this);
        ButterKnife.bind(this,this);

    }

    /**
     * Init data.
     */
    public void initData() {
    }

    /**
     * 刷新方法点击
     *
     * @param view 视图元素
     */
    @OnClick(R.id.option_toggle)
    void onRefreshOptionClick(View view) {
        // Disabled for one second so fast taps cannot fire several reload requests.
        ViewUtil.disableFor1Second(view);
        // With no listener set, a click only disables the toggle.
        if(onOptionClickListener!=null){
            onOptionClickListener.onRefreshOptionClick(view);
        }
    }

    /**
     * Gets on option click listener.
     *
     * @return the on option click listener
     */
    public OnOptionClickListener getOnOptionClickListener() {
        return onOptionClickListener;
    }

    /**
     * Sets on option click listener.
     *
     * @param onOptionClickListener the on option click listener
     */
    public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener) {
        this.onOptionClickListener = onOptionClickListener;
    }

    /**
     * Gets the refresh icon.
     *
     * @return the refresh icon
     */
    public View getRefreshICon(){
        // ChannelView starts and stops the rotation on this icon.
        return refreshIcon;

    }

    /**
     * 是否显示更多按钮（目前不做处理）
     *
     * @param isShowMoreOption 是否显示更多按钮
     */
    public void setIsShowMoreOption(boolean isShowMoreOption) {
    }


    /**
     * 选项点击监听器
     */
    public interface OnOptionClickListener {
        /**
         * More option click.
         *
         * @param v the v
         */
        void onMoreOptionClick(View v);

        /**
         * Refresh option click.
         *
         * @param v the v
         */
        void onRefreshOptionClick(View v);
    }
}
