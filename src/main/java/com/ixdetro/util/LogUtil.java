/*
 * Writes to Android's log with a tag taken from the owner. A String owner is used as the tag
 * itself; any other object gives its class's simple name.
 */
package com.ixdetro.util;

import android.util.Log;

public class LogUtil {
    private static String tag(Object owner) {
        return owner instanceof String ? (String) owner : owner.getClass().getSimpleName();
    }

    public static void i(Object owner, String msg) {
        Log.i(tag(owner), msg);
    }

    public static void i(Object owner, String tag, String msg) {
        // The tag argument becomes a message prefix, not the log tag. Example: owner "X", tag
        // "net", msg "ok" logs "net: ok" under tag X.
        Log.i(tag(owner), tag + ": " + msg);
    }

    public static void e(Object owner, String msg) {
        Log.e(tag(owner), msg);
    }

    public static void e(Object owner, String tag, String msg) {
        Log.e(tag(owner), tag + ": " + msg);
    }
}
