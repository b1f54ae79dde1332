/*
 * Shows a confirm dialog before a download that uses mobile data. Only the positive button hands
 * the caller's max back through OnContinueListener.
 */
package com.ixdetro.picasso.util.videowallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import xma.tukbdian.baidu.R;

/** Asks before a download that uses mobile data. */
public class VideoWpTransferUtil {
    /**
     * Receives, unchanged, the same max that was passed to showTransferDialog.
     */
    public interface OnContinueListener {
        void onContinue(int max);
    }

    public static void showTransferDialog(Context context, final int max, final OnContinueListener listener) {
        // Cancel has a null listener, so it only dismisses the dialog and onContinue is never
        // called.
        new AlertDialog.Builder(context)
                .setTitle(R.string.notice)
                .setMessage(R.string.transfer_content)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onContinue(max);
                    }
                }).show();
    }
}
