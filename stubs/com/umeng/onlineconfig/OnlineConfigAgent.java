// Stand-in for the analytics SDK's online config (an outside service): "" for any key no test has set.
package com.umeng.onlineconfig;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class OnlineConfigAgent {
    public static final Map<String, String> PARAMS = new HashMap<String, String>();

    public static String getConfigParams(Context context, String key) {
        // Values come only from the static PARAMS map, never from the online config.
        String value = PARAMS.get(key);
        return value == null ? "" : value;
    }
}
