/*
 * Stores two live wallpaper flags in the default preferences: whether the preview plays with
 * sound, and whether the live wallpaper has started. Both read false until they are set.
 */
package com.ixdetro.picasso.util.livewallpaper;

import android.content.Context;

import com.ixdetro.util.PrefUtil;

public class LwPrefUtil {
    public static boolean getPreviewVoice(Context context) {
        return PrefUtil.getBoolean(context, "lw_preview_voice", false);
    }

    public static void setPreviewVoice(Context context, boolean voice) {
        PrefUtil.putBoolean(context, "lw_preview_voice", voice);
    }

    /**
     * LwVideoLiveWallpaper sets this to true once playback starts.
     */
    public static boolean isLwpStarted(Context context) {
        return PrefUtil.getBoolean(context, "lw_started", false);
    }

    public static void setLwpStarted(Context context, boolean started) {
        PrefUtil.putBoolean(context, "lw_started", started);
    }
}
