/*
 * Checks and requests runtime permissions. hasPermission does the checking, and requestPermission
 * runs it on each permission to split off the missing ones, then calls exactly one listener
 * method.
 */
package com.ixdetro.yiqi;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtil {
    /**
     * Stops at the first permission that is not granted; an empty argument list skips the loop and
     * yields true.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks from an activity; reports the current state: all granted, or the ones still missing. */
    public static void requestPermission(Context context, PermissionListener listener, String... permissions) {
        // A context that is not an activity skips the request and only has the current state
        // reported; the request code is fixed at 2.
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(permissions, 2);
        }
        List<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                denied.add(permission);
            }
        }
        // An empty permissions array also lands here, reporting granted with that empty array.
        if (denied.isEmpty()) {
            listener.permissionGranted(permissions);
        } else {
            listener.permissionDenied(denied.toArray(new String[0]));
        }
    }
}
