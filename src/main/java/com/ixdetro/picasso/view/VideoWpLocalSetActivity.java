/*
 * Lists the saved video wallpapers by name. A tap writes the chosen wallpaper's local mp4 path
 * under live_mp4_key, the key LwVideoLiveWallpaper reads as its data source, then hands off to
 * DetailVideoWpActivity.setToWallPaper. mBeans and the adapter's names come from one getAll result
 * in the same order, so a list position indexes both.
 */
package com.ixdetro.picasso.view;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixdetro.picasso.model.bean.videowallpaper.VwBean;
import com.ixdetro.picasso.util.videowallpaper.DBUtil;
import com.ixdetro.picasso.view.common.DetailVideoWpActivity;
import com.ixdetro.util.PrefUtil;

import java.util.ArrayList;
import java.util.List;

import xma.tukbdian.baidu.R;

/** The video wallpapers saved in the local database; a tap sets one as the live wallpaper. */
public class VideoWpLocalSetActivity extends ListActivity {
    private List<VwBean> mBeans;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, VideoWpLocalSetActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.local_video_wp);
        mBeans = DBUtil.getAll();
        List<String> names = new ArrayList<String>();
        for (VwBean bean : mBeans) {
            names.add(bean.getName());
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Stores the absolute path of uuid.mp4 in the videowp folder, whether or not that file
        // exists.
        PrefUtil.putString(this, "live_mp4_key", mBeans.get(position).getMp4File().getAbsolutePath());
        DetailVideoWpActivity.setToWallPaper(this);
    }
}
