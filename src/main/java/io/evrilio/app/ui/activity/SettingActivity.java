/*
 * Settings screen that shows the app version and the stored user's avatar and nickname, and reacts
 * to taps on its rows. Each tap handler does one of these: opens a web page through Routers, opens
 * the app market, shows the share dialog, starts the profile editor, or asks for confirmation
 * before deleting stored files or signing out. onCreate fills the header once. onActivityResult
 * refreshes the header after the profile editor reports success.
 */
package io.evrilio.app.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;

import io.evrilio.app.R;
import io.evrilio.app.creation.MusicPathUtils;
import io.evrilio.app.entity.User;
import io.evrilio.app.router.Routers;
import io.evrilio.app.ui.base.BaseActivity;
import io.evrilio.app.ui.fragment.AppShareFragment;
import io.evrilio.app.util.FileUtil;
import io.evrilio.app.util.ImageDisplayer;
import io.evrilio.app.util.MarketUtil;
import io.evrilio.app.util.PreferencesUtil;

import java.io.File;
import java.util.ArrayList;

public class SettingActivity extends BaseActivity {

    /**
     * Created on the first recommend tap and reused afterwards, so onActivityResult can keep
     * forwarding results to the same instance.
     */
    private AppShareFragment shareFragment;

    @Bind(R.id.app_version_text)
    TextView tvAppVersion;

    @Bind(R.id.iv_user_avatar)
    SimpleDraweeView userAvatar;

    @Bind(R.id.tv_user_name)
    TextView tvUsername;

    /**
     * Marks results coming back from EditUserInfoActivity; only this code triggers a header
     * reload.
     */
    private static final int REQUEST_EDIT_USER = 100;
    @OnClick(R.id.user_info_container)
    void editUserInfo() {
        startActivityForResult(new Intent(SettingActivity.this, EditUserInfoActivity.class),
                REQUEST_EDIT_USER);
    }

    @OnClick(R.id.setting_suggestion_feedback)
    void suggestionFeedback() {
        Routers.open("http://wendax.com/V3/s/pMsHGh");
    }

    @OnClick(R.id.setting_join_us)
    void joinUs() {
        Routers.open("http://evrilio.example/page/web/opportunity.html");
    }

    @OnClick(R.id.setting_user_agreement)
    void userAgreement() {
        Routers.open("http://evrilio.example/agreement/");
    }

    @OnClick(R.id.setting_app_mark)
    void markApp() {
        MarketUtil.openMarket(SettingActivity.this);
    }

    @OnClick(R.id.setting_recommend_app)
    void recommendApp() {
        if (shareFragment == null) {
            shareFragment = new AppShareFragment();
        }
        // Showing a fragment that is already added would throw, so a second tap while the dialog
        // is open does nothing.
        if (!shareFragment.isAdded()) {
            shareFragment.show(getSupportFragmentManager(), "app_share_fragment");
        }
    }

    @OnClick(R.id.setting_clear_cache)
    void clearCache() {
        // On confirm, the whole evrilio directory under external storage is deleted on the UI
        // thread, not just one cache subfolder.
        AlertDialog dialog = new AlertDialog.Builder(SettingActivity.this)
                .setMessage("确定删除所有缓存文件吗?")
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new ArrayList<File>();
                        File dir = new File(MusicPathUtils.EXTERNAL_STORAGE_PATH + "/evrilio");
                        FileUtil.deleteDir(dir);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
        // The dialog's buttons exist only after show(), so their text colour is set here rather
        // than through the builder.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).
                setTextColor(getResources().getColor(R.color.evrilioBlue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).
                setTextColor(getResources().getColor(R.color.evrilioBlue));
    }

    @OnClick(R.id.btn_exit_account)
    void exitAccount() {
        AlertDialog dialog = new AlertDialog.Builder(SettingActivity.this)
                .setMessage(R.string.confirm_exit_account)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored user is cleared before MainActivity starts, so the next
                        // screen sees the signed-out state; this activity is not finished here.
                        PreferencesUtil.clearCurrentUser();
                        startActivity(MainActivity.getIntentToMe(SettingActivity.this));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).
                setTextColor(getResources().getColor(R.color.evrilioBlue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).
                setTextColor(getResources().getColor(R.color.evrilioBlue));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No bind call appears in this class, so the fields read below depend on super.onCreate
        // having set the layout from getLayoutResourceId and bound the views.
        super.onCreate(savedInstanceState);

        tvAppVersion.setText(getString(R.string.format_app_version, "1.3.1"));
        loadUserInfo();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_setting;
    }

    private void loadUserInfo() {
        // Precondition: a user is stored and has an avatar; its URL goes to ImageDisplayer and its
        // nickname to the name label.
        User user = PreferencesUtil.getCurentUser();
        ImageDisplayer.display(user.getAvatar().getUrl(), userAvatar);
        tvUsername.setText(user.getNickname());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result, whatever its request code, is offered to the share dialog once it exists;
        // the header refresh below is checked separately.
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        }

        // A cancelled or failed edit leaves the header unchanged.
        if (requestCode == REQUEST_EDIT_USER && resultCode == RESULT_OK) {
            loadUserInfo();
        }
    }
}
