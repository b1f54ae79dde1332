/*
 * Reports whether external storage is mounted; only the exact MEDIA_MOUNTED state counts, so a
 * read-only mount gives false.
 */
package com.ixdetro.util;

import android.os.Environment;

public class DeviceUtil {
    public static boolean isSDCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
