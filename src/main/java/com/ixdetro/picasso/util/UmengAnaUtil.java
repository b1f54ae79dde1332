/*
 * Sends app-wide analytics events through Umeng's MobclickAgent. General operations carry the op
 * string as the event label; download and play events carry no label.
 */
package com.ixdetro.picasso.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengAnaUtil {
    public static void anaGeneralEventOp(Context context, String op) {
        MobclickAgent.onEvent(context, "general_event_op", op);
    }

    public static void anaActionDownload(Context context) {
        MobclickAgent.onEvent(context, "action_download", null);
    }

    public static void anaActionPlay(Context context) {
        MobclickAgent.onEvent(context, "action_play", null);
    }
}
