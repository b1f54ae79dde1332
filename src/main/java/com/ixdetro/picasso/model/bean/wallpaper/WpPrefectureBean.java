/*
 * Defines a tab-style item type whose meta-info, built on first use and then shared, supplies two
 * pages: an album page for wallpaper items and an embedded web page at the subject web URL. The
 * page factories and their index names are produced by separate overrides but listed in the same
 * order, album first and subject second, so a position in one list matches the same position in
 * the other. readJson is empty, so JSON input leaves the bean unchanged.
 */
package com.ixdetro.picasso.model.bean.wallpaper;

import android.content.Context;

import com.ixdetro.picasso.model.bean.ItemBean;
import com.ixdetro.picasso.model.bean.ItemMetaInfo;
import com.ixdetro.picasso.util.UrlUtil;
import com.ixdetro.picasso.view.common.AlbumPage;
import com.ixdetro.picasso.view.common.PageWithTabFactory;
import com.ixdetro.picasso.view.common.web.InnerWebPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xma.tukbdian.baidu.R;

public class WpPrefectureBean extends ItemBean {
    private static final long serialVersionUID = 4827443240329217383L;

    private static ItemMetaInfo<WpPrefectureBean> sMetaInfo;

    /**
     * Every instance returns the one shared static meta-info, not a per-object copy.
     */
    @Override
    public ItemMetaInfo<WpPrefectureBean> metaInfo() {
        return getMetaInfo();
    }

    @Override
    public void readJson(JSONObject jobj) throws JSONException {

    }

    /**
     * Static cache of the page factories, filled by the first getPageFactories call and shared by
     * all later calls.
     */
    private static List<PageWithTabFactory> sPageFactories;

    public static ItemMetaInfo<WpPrefectureBean> getMetaInfo(){
        if(sMetaInfo == null){
            sMetaInfo = new ItemMetaInfo<WpPrefectureBean>(
                    WpPrefectureBean.class, 29,
                    "prefecture","prefecture",R.string.prefecture,0,0
                    ,R.color.main_wallpaper
                    ,R.drawable.selector_tab_wp,0,0, R.color.selector_tab_name_text
                    ,0,0,0
                    ,-1
                    ,1
                    , 1f
                    ,0
            ){
                private static final long serialVersionUID = 6350501741986358932L;

                @Override
                public List<PageWithTabFactory> getPageFactories(Context context) {
                    // Context is never consulted, so once built the same list object is returned
                    // whatever context is passed.
                    if(sPageFactories == null){
                        sPageFactories = new ArrayList<PageWithTabFactory>();
                        sPageFactories.add(AlbumPage.getFactory(WpBean.getMetaInfo()));
                        // this refers to the anonymous meta-info instance, which is handed to the
                        // web page factory.
                        sPageFactories.add(InnerWebPage.getFactory(this, UrlUtil.getWebSubjectUrl(), R.string.subject));
                    }
                    return sPageFactories;
                }

                @Override
                public List<String> getPageFactoriesIndexNames(Context context) {
                    // Unlike the factory list, the names list is rebuilt on every call; its order
                    // must stay in step with the factories added above.
                    List<String> names = new ArrayList<String>();
                    names.add("album");
                    names.add("subject");
                    return names;
                }
            };
        }
        return sMetaInfo;
    }
}
