/*
 * Drives a prompt to rate the app or send feedback. Use and create counts live in the Market.Info
 * preferences file. The two isShouldShow checks compare each count with its limit and with a
 * shared show flag. showMarketDialog offers the store page or a feedback email, and dismissing it
 * clears the flag, so after it has been shown neither check passes again.
 */
package io.evrilio.app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import io.evrilio.app.R;

public class MarketUtil {

    private static final String KEY_MARKET_PREFERENCE = "Market.Info";

    private static final String KEY_PLAY_COUNT = "KEY_PLAY_COUNT";
    private static final String KEY_CREATE_COUNT = "KEY_CREATE_COUNT";
    /**
     * Defaults to true when absent; only neverShowAgain writes it, and it writes only false.
     */
    private static final String KEY_SHOW = "KEY_SHOW";

    /**
     * The use check passes from the 10th counted use, and the create check from the 3rd counted
     * create.
     */
    private static final int MARKET_USE_ALERT_LIMIT = 10;
    private static final int MARKET_CREATE_ALERT_LIMIT = 3;

    /**
     * Open market app to rate
     */
    public static void openMarket(Context context) {
        try {
            // The store link uses this app's own package name. NEW_TASK lets a non-Activity
            // context start it, and with no store app installed a toast is shown instead.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.msg_market_not_install, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Open feedback mail.
     */
    public static void openFeedback(Context context) {
        // setType below clears the mailto data set next, so the address reaches the mail app
        // through EXTRA_EMAIL. The chooser lets the user pick which handler of message/rfc822
        // sends it.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:feedback@app.example"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@app.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_title));
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.setType("message/rfc822");
        intent = Intent.createChooser(intent, "Select email application.");
        context.startActivity(intent);
    }

    /**
     * Count use time when use this app.
     */
    public static void countUse(Context context) {
        // Reads the count, then writes it back plus one. apply() saves to disk asynchronously, but
        // later reads see the new value at once.
        SharedPreferences preferences = context.getSharedPreferences(KEY_MARKET_PREFERENCE, Context.MODE_PRIVATE);
        int count = preferences.getInt(KEY_PLAY_COUNT, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_PLAY_COUNT, count + 1).apply();
    }

    /**
     * Count create time when use this app
     */
    public static void countCreate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_MARKET_PREFERENCE, Context.MODE_PRIVATE);
        int count = preferences.getInt(KEY_CREATE_COUNT, 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_CREATE_COUNT, count + 1).apply();
    }


    /**
     * Decide whether show rate dialog.
     */
    public static boolean isShouldShowAlertWhenCreate(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_MARKET_PREFERENCE, Context.MODE_PRIVATE);
        int count = preferences.getInt(KEY_CREATE_COUNT, 0);
        boolean isCanShowDialog = preferences.getBoolean(KEY_SHOW, true);
        // Nothing here resets the counts, so once past the limit this stays true until
        // neverShowAgain runs.
        return isCanShowDialog && count >= MARKET_CREATE_ALERT_LIMIT;
    }

    /**
     * Decide whether show rate dialog.
     */
    public static boolean isShouldShowAlertWhenUse(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(KEY_MARKET_PREFERENCE, Context.MODE_PRIVATE);
        int count = preferences.getInt(KEY_PLAY_COUNT, 0);
        boolean isCanShowDialog = preferences.getBoolean(KEY_SHOW, true);
        return isCanShowDialog && count >= MARKET_USE_ALERT_LIMIT;
    }

    /**
     * User will never see this dialog
     */
    public static void neverShowAgain(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(KEY_MARKET_PREFERENCE, Context.MODE_PRIVATE);
        preferences.edit().putBoolean(KEY_SHOW, false).apply();
    }

    /**
     * Show a dialog to choose to rate or send feedback
     */
    public static void showMarketDialog(final Context context) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).setMessage(
                R.string.market_dialog_title)
                .setPositiveButton(R.string.market_dialog_open_market,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openMarket(context);
                            }
                        })
                .setNegativeButton(R.string.market_dialog_feedback,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openFeedback(context);
                            }
                        })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        neverShowAgain(context);
                    }
                })
                .show();
        // The buttons can be fetched only once the dialog is shown, which is why the colors are
        // set here.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(context.getResources().getColor(R.color.evrilioBlue));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(context.getResources().getColor(R.color.evrilioBlue));
    }
}
