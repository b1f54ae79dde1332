/*
 * Writes an info log line tagged AdManager whenever the detail native ad is requested; nothing is
 * returned.
 */
package com.ixdetro.picasso.model.manager;

import android.content.Context;

import com.ixdetro.util.LogUtil;

/** Stand-in for the ad service: no ad network is reachable here, so no ad is loaded. */
public class AdManager {
    public static void getDetailNativeAd(Context context) {
        LogUtil.i("AdManager", "detail native ad: no ad service");
    }
}
