/*
 * A wallpaper album item. readJson fills name and thumb, and getMetaInfo lazily builds the one
 * shared ItemMetaInfo that tells AlbumPage how to list and draw the item. The meta's view holder
 * looks up the thumbnail and name views once per inflated cell. Each later updateView call loads
 * the thumbnail with Glide and sets the name text.
 */
package com.ixdetro.picasso.model.bean.wallpaper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetro.picasso.model.bean.EntityItemBean;
import com.ixdetro.picasso.model.bean.ItemMetaInfo;
import com.ixdetro.picasso.model.bean.ItemViewHolder;
import com.ixdetro.util.GlideUtil;

import org.json.JSONException;
import org.json.JSONObject;

import xma.tukbdian.baidu.R;

public class WpBean extends EntityItemBean {
    private static final long serialVersionUID = 1L;

    public String name;
    public String thumb;

    private static ItemMetaInfo<WpBean> sMetaInfo;

    public static ItemMetaInfo<WpBean> getMetaInfo() {
        // Built on the first call and reused afterwards, so every caller shares one instance.
        if (sMetaInfo == null) {
            // Key "wallpaper" selects the server list path, and the 2 gives a two-column grid.
            sMetaInfo = new ItemMetaInfo<WpBean>(WpBean.class, 1, "wallpaper", "wallpaper", R.string.album,
                    R.layout.wp_list_item, 0, R.color.main_wallpaper, 0, 0, 0, 0, 0, 0, 0, 0, 2, 1f, 0) {
                @Override
                public ItemViewHolder<WpBean> createItemViewHolder(final View item, int groupPosition, WpBean singleItemData) {
                    // Looked up once, when the cell is inflated; recycled cells reuse these
                    // references.
                    final ImageView thumbView = item.findViewById(R.id.wp_thumb_iv);
                    final TextView nameView = item.findViewById(R.id.wp_name_tv);
                    return new ItemViewHolder<WpBean>() {
                        @Override
                        public void updateView(Context appContext, int idx, WpBean data) {
                            GlideUtil.loadImage(item.getContext(), data.thumb, thumbView);
                            nameView.setText(data.name);
                        }
                    };
                }
            };
        }
        return sMetaInfo;
    }

    @Override
    public void readJson(JSONObject jobj) throws JSONException {
        name = jobj.optString("name");
        thumb = jobj.optString("thumb");
    }
}
