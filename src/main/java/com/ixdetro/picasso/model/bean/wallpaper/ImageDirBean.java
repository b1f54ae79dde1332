/*
 * Describes one folder of local images for a list, holding its path, cover image path, image
 * count, selection flag and display name. A single meta-info object, built on first use and then
 * shared, ties the type to the image_dir_list_item layout and supplies the view holder that draws
 * each row. The holder looks up the row's four child views once, then refills them from whichever
 * folder is bound. readJson is empty, so JSON input leaves every field unchanged.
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

public class ImageDirBean extends EntityItemBean {
    private static final long serialVersionUID = -6412586477529878810L;

    public String dirPath;
    public String firstImagePath;
    public int imageCount;
    public boolean isSelected;
    public String name;

    private static ItemMetaInfo<ImageDirBean> sMetaInfo;
    public static ItemMetaInfo<ImageDirBean> getMetaInfo(){
        // Built on the first call and reused afterwards, so every caller gets the same instance
        // and the same anonymous subclass.
        if(sMetaInfo == null){
            sMetaInfo = new ItemMetaInfo<ImageDirBean>(
                    ImageDirBean.class,
                    0,
                    "localImage",
                    "localImage"
                    ,0
                    ,R.layout.image_dir_list_item
                    ,0,0,0,0,0,0,0,0,0,0
                    ,1
                    ,0f
                    ,0
            ){
                @Override
                public ItemViewHolder<ImageDirBean> createItemViewHolder(final View item, int groupPosition, ImageDirBean singleItemData) {
                    // The child views are looked up once, when the holder is created, and captured
                    // by the holder, so each updateView call only writes to them.
                    final ImageView imageView = item.findViewById(R.id.dir_image_iv);
                    final TextView nameView  =  item.findViewById(R.id.dir_name_tv);
                    final TextView countView = item.findViewById(R.id.dir_count_tv);
                    final ImageView selectedView = item.findViewById(R.id.dir_selected_iv);
                    return new ItemViewHolder<ImageDirBean>() {
                        @Override
                        public void updateView(Context appContext, int idx, ImageDirBean data) {
                            // Uses the row view's own context to load the cover image, not the
                            // appContext argument.
                            GlideUtil.loadImage(item.getContext(),data.firstImagePath,imageView);
                            nameView.setText(data.name);
                            // The number comes first and the string resource is appended as a
                            // suffix, so an imageCount of 12 shows as 12 directly followed by that
                            // resource's text.
                            countView.setText(data.imageCount+item.getContext().getResources().getString(R.string.count_dir_image));
                            // GONE rather than INVISIBLE, so an unselected row keeps no space for
                            // the marker.
                            selectedView.setVisibility(data.isSelected?View.VISIBLE:View.GONE);
                        }
                    };
                }
            };
        }
        return sMetaInfo;
    }

    @Override
    public void readJson(JSONObject jobj) throws JSONException {

    }

}
