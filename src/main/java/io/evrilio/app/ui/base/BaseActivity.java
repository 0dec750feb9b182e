/*
 * Base for the app's activities that sets the content view, view binding, status-bar tint and a
 * page-view event in onCreate, reports resume and pause to two analytics agents, and offers toast
 * and progress-dialog helpers. Subclasses supply the layout through getLayoutResourceId, which
 * onCreate reads before binding. Every loading overload ends in showLoading(String, int, boolean),
 * which first dismisses any dialog it holds and keeps the new one in progressDialog so
 * updateLoadingPercent and hideLoading can reach it. onStart applies the keyboard pan helper when
 * translucent status bars are supported and isAssistActivity allows it.
 */
package io.evrilio.app.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import io.evrilio.app.ui.view.DownloadProgressDialog;
import io.evrilio.app.util.ActivityAdjustPanHelper;
import io.evrilio.app.util.DeviceUtil;
import io.evrilio.app.util.Tinter;
import io.evrilio.app.util.TrackUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, since binding looks up the annotated
        // views in the inflated layout.
        setContentView(getLayoutResourceId());
        ButterKnife.bind(this);
        Tinter.enableIfSupport(this);
        setStatusBarDarkMode(false, this);
        // A page-view event is sent only when TrackUtil returns a non-empty name for this
        // activity; null or empty skips tracking.
        String pv = TrackUtil.getPv(this);
        if (!TextUtils.isEmpty(pv)) {
            TrackUtil.trackEvent(pv);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume here and pause in onPause are reported in matching pairs to both analytics
        // agents.
        TCAgent.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both checks must pass; on devices without translucent status bar support the helper is
        // never applied, whatever isAssistActivity returns.
        if (DeviceUtil.isSupportTranslucentStatusBar() && isAssistActivity()) {
            ActivityAdjustPanHelper.assistActivity(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
        MobclickAgent.onPause(this);
    }

    protected abstract int getLayoutResourceId();

    protected void showToast(@StringRes int messageRes) {
        showToast(getString(messageRes));
    }
    
    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Holds the most recent dialog from showLoading; it stays referenced after dismissal, so
     * hideLoading checks isShowing rather than null.
     */
    private Dialog progressDialog;

    public void showLoading() {
        // Shows an empty message and leaves the dialog cancelable.
        showLoading("", true);
    }

    public void showLoading(@StringRes int msgResId) {
        showLoading(getString(msgResId), true);
    }

    public void showLoading(@StringRes int msgResId, boolean cancelAble) {
        showLoading(getString(msgResId), cancelAble);
    }

    public void showLoading(String message) {
        showLoading(message, true);
    }

    public void showLoading(String message, boolean cancelAble) {
        hideLoading();
        if (!isFinishing()) {
            // Passes -1 as the progress value for the plain loading case; how the dialog shows
            // that value is up to DownloadProgressDialog.
            showLoading(message, -1, cancelAble);
        }
    }

    public void showLoading(String message, int current) {
        showLoading(message, current, true);
    }

    public void showLoading(String message, int current, boolean cancelAble) {
        // Dismissing first keeps at most one dialog from this activity on screen, and no dialog is
        // built once the activity is finishing.
        hideLoading();
        if (!isFinishing()) {
            DownloadProgressDialog dialog = new DownloadProgressDialog(this);
            dialog.setCurrentProgress(current);
            dialog.setMessage(message);
            dialog.setCancelable(cancelAble);
            dialog.show();
            progressDialog = dialog;
        }
    }

    public void updateLoadingPercent(int current) {
        // Before any showLoading the field is null, so instanceof is false and the call does
        // nothing.
        if (progressDialog instanceof DownloadProgressDialog) {
            ((DownloadProgressDialog)progressDialog).setCurrentProgress(current);
        }
    }

    public void hideLoading() {
        // Does nothing when no dialog was ever shown or the held one is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (!isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 软键盘弹出时触发
     */
    public void onKeyboardShow() {}

    /**
     * 软键盘收起时触发
     */
    public void onKeyboardHide() {}

    /**
     * 是否需要在 onStart 中通过 ActivityAdjustPanHelper 进行调整
     * @return 是否需要调整
     */
    protected boolean isAssistActivity() {
        return true;
    }

    /**
     * Reads a window flag constant by reflection and calls setExtraFlags on the window with that
     * flag as the mask and either the flag (dark) or 0 (light) as the value; darkmode false
     * therefore clears the flag. Where the class, field or method does not exist, the exception is
     * caught and printed and the call has no effect.
     */
    public void setStatusBarDarkMode(boolean darkmode,  Activity activity) {
        if (DeviceUtil.isSupportTranslucentStatusBar()) {
            Class<? extends Window> clazz = activity.getWindow().getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected boolean enableStatusBarDarkMode() {
        return true;
    }
}
