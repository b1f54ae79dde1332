/*
 * Holds the process-wide application context and two helpers. One asks ActivityManager whether the
 * video live wallpaper service is among the running services; the other sends the user to the home
 * screen.
 */
package com.ixdetro.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.ixdetro.picasso.view.livewallpaper.LwVideoLiveWallpaper;

public class CtxUtil {
    /** The application context, set once by the Application for calls that take no context. */
    public static Context sAppContext;

    public static boolean isVideoWpServiceRun(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service so that none is cut off; matching is by
        // full class name.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (LwVideoLiveWallpaper.class.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void launchHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK lets a context that is not an activity start the launcher.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
