/*
 * Reads one server-side configuration value by key from Umeng's online config agent.
 */
package com.ixdetro.picasso.util;

import android.content.Context;

import com.umeng.onlineconfig.OnlineConfigAgent;

public class UmengOnlineUtil {
    public static String getConfigParam(Context context, String key) {
        return OnlineConfigAgent.getConfigParams(context, key);
    }
}
