/*
 * Reports video wallpaper actions to Umeng, with one event id per action: click, play, share,
 * download and set. The wallpaper's uuid is the event label, so each event records which wallpaper
 * it concerns. A null bean throws before anything is sent.
 */
package com.ixdetro.picasso.util.videowallpaper;

import android.content.Context;

import com.ixdetro.picasso.model.bean.videowallpaper.VwBean;
import com.umeng.analytics.MobclickAgent;

public class AnaUtil {
    public static void anaClick(Context context, VwBean bean) {
        MobclickAgent.onEvent(context, "videowp_click", bean.getUuid());
    }

    public static void anaPlay(Context context, VwBean bean) {
        MobclickAgent.onEvent(context, "videowp_play", bean.getUuid());
    }

    public static void anaShare(Context context, VwBean bean) {
        MobclickAgent.onEvent(context, "videowp_share", bean.getUuid());
    }

    public static void anaDownload(Context context, VwBean bean) {
        MobclickAgent.onEvent(context, "videowp_download", bean.getUuid());
    }

    public static void anaSet(Context context, VwBean bean) {
        MobclickAgent.onEvent(context, "videowp_set", bean.getUuid());
    }
}
