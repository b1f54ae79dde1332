/*
 * Counts shares in the default preferences. Each increaseShareCount reads share_count, starting
 * from 0 when it is absent, and writes it back plus one.
 */
package com.ixdetro.picasso.model.manager;

import com.ixdetro.util.CtxUtil;
import com.ixdetro.util.PrefUtil;

public class KVManager {
    public static final String SHARE_COUNT = "share_count";

    public static void increaseShareCount() {
        PrefUtil.putInt(CtxUtil.sAppContext, SHARE_COUNT, PrefUtil.getInt(CtxUtil.sAppContext, SHARE_COUNT, 0) + 1);
    }
}
