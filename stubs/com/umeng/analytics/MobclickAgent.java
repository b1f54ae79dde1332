// Stand-in for the analytics SDK (an outside service): events go to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId, String value) {
        // Only logs the event; the real agent records it for upload.
        Log.i("MobclickAgent", eventId + (value == null ? "" : " = " + value));
    }
}
