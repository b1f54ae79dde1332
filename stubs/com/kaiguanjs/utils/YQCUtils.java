// Stand-in for the splash switch service (not served): with no switch server it reports no switch.
package com.kaiguanjs.utils;

import android.app.Activity;

import com.kaiguanjs.SplashLietener;

public class YQCUtils {
    public static void splashAction(Activity activity, SplashLietener listener) {
        listener.startMySplash(0, "");
    }
}
