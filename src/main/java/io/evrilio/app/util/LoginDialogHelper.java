/*
 * Gates actions on the signed-in user. checkUserLoginAndShowTip returns true only when there is a
 * current user with a nickname. Otherwise it shows a dialog that leads to login or to profile
 * editing, and returns false.
 */
package io.evrilio.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import io.evrilio.app.R;
import io.evrilio.app.entity.User;
import io.evrilio.app.ui.activity.EditUserInfoActivity;
import io.evrilio.app.ui.activity.LoginActivity;

public class LoginDialogHelper {

    /**
     * isFillUserInfo picks both the message and the positive button's target: true opens
     * EditUserInfoActivity, false opens LoginActivity. Cancel only dismisses.
     */
    public static void showLoginConfirmDialog(final Context context, final boolean isFillUserInfo) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage(
                isFillUserInfo ? R.string.msg_please_update_userinfo : R.string.msg_please_login)
                .setPositiveButton(isFillUserInfo ? R.string.fill_userinfo_now : R.string.login_now,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                context.startActivity(new Intent(context,
                                        isFillUserInfo ? EditUserInfoActivity.class
                                                : LoginActivity.class));
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
        // getButton returns the buttons only after show(), so the recoloring has to come after it.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(context.getResources().getColor(R.color.evrilioBlue));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                context.getResources().getColor(R.color.evrilioBlue));
    }

    /**
     * Login is checked before the nickname, so a signed-out user always gets the login prompt.
     */
    public static boolean checkUserLoginAndShowTip(Activity context) {
        if (User.currentUser() == null) {
            showLoginConfirmDialog(context, false);
            return false;
        } else if (TextUtils.isEmpty(User.currentUser().getNickname())) {
            showLoginConfirmDialog(context, true);
            return false;
        }

        return true;
    }
}
