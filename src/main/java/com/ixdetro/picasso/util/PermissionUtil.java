/*
 * Checks the permission to write external storage before file work, and starts the runtime request
 * when the permission is missing.
 */
package com.ixdetro.picasso.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {
    /** True when granted; else asks for it (from an activity) and returns false. */
    public static boolean requestWriteExternalStorage(Context context) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // A context that is not an activity cannot show the request, so the call only returns
        // false. Request code 1 comes back in the activity's onRequestPermissionsResult.
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(new String[]{permission}, 1);
        }
        return false;
    }
}
