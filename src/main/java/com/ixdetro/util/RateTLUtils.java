/*
 * Drives a one-time rating prompt through three boolean preferences that only ever change from
 * false to true. showRateDialog sets the shown flag, and its positive button sets the market flag
 * before opening the store page. checkSuccess later turns that market flag into a single thanks
 * toast.
 */
package com.ixdetro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import xma.tukbdian.baidu.R;

/** A rate-us dialog shown once; checkSuccess, on coming back from the market, records the rating. */
public class RateTLUtils {
    private static final String SHOWN = "rate_dialog_shown";
    private static final String GONE_TO_MARKET = "rate_gone_to_market";
    private static final String RATED = "rate_success";

    /**
     * Returns false and shows nothing when the prompt was shown before; true means a dialog is now
     * on screen. Cancel only closes it.
     */
    public static boolean showRateDialog(final Activity activity) {
        if (PrefUtil.getBoolean(activity, SHOWN, false)) {
            return false;
        }
        // Set before show(), so a dialog that is dismissed or cancelled still counts as shown.
        PrefUtil.putBoolean(activity, SHOWN, true);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_content)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.rate_go, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrefUtil.putBoolean(activity, GONE_TO_MARKET, true);
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                }).show();
        return true;
    }

    public static void checkSuccess(Activity activity) {
        // Both checks are needed: without the market visit nothing happens, and once RATED is set
        // later calls stay silent, so the toast appears at most once.
        if (PrefUtil.getBoolean(activity, GONE_TO_MARKET, false) && !PrefUtil.getBoolean(activity, RATED, false)) {
            PrefUtil.putBoolean(activity, RATED, true);
            ToastUtil.showToast(activity, R.string.rate_thanks);
        }
    }
}
