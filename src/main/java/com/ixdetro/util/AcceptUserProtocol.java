/*
 * Asks the user once to accept the agreement and privacy policy, and remembers the answer.
 * needShowUserProtocol stays true until the agree button stores true under haveAgreeProtocol in
 * the default preferences. Reject stores nothing, so the dialog shows again next time.
 */
package com.ixdetro.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import xma.tukbdian.baidu.R;

/** The same consent as the splash: the default prefs key haveAgreeProtocol. */
public class AcceptUserProtocol {
    private static final String KEY = "haveAgreeProtocol";

    public interface OperationListener {
        void accept();

        void reject();
    }

    public static boolean needShowUserProtocol(Context context) {
        return !PrefUtil.getBoolean(context, KEY, false);
    }

    public static void showUserProtocol(final Context context, final OperationListener listener) {
        // The dialog cannot be cancelled, so the back key or a tap outside cannot dismiss it
        // without a choice.
        new AlertDialog.Builder(context)
                .setTitle("用户协议和隐私政策")
                .setMessage(R.string.user_protocol)
                .setCancelable(false)
                .setNegativeButton(R.string.reject, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.reject();
                    }
                })
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Written before accept, so a listener that checks needShowUserProtocol
                        // already gets false.
                        PrefUtil.putBoolean(context, KEY, true);
                        listener.accept();
                    }
                }).show();
    }
}
