/*
 * Builds a grid page for any item kind that an ItemMetaInfo describes. createPage returns the
 * GridView at once with an empty list, then posts to the meta's list URL. When the JSON array
 * arrives, each element becomes a new itemClass instance filled by readJson, and the adapter is
 * told to redraw. Cells are inflated from the meta's layout and bound through the view holder the
 * meta creates. That holder is kept in the cell's tag across recycling.
 */
package com.ixdetro.picasso.view.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.ixdetro.picasso.model.bean.ItemBean;
import com.ixdetro.picasso.model.bean.ItemMetaInfo;
import com.ixdetro.picasso.model.bean.ItemViewHolder;
import com.ixdetro.picasso.util.UrlUtil;
import com.ixdetro.util.LogUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** A grid of the meta's items, read from the server's list for the meta's key. */
public class AlbumPage<T extends ItemBean> extends PageWithTabFactory {
    public final ItemMetaInfo<T> metaInfo;

    private AlbumPage(ItemMetaInfo<T> metaInfo) {
        super(metaInfo.nameResId);
        this.metaInfo = metaInfo;
    }

    public static <T extends ItemBean> AlbumPage<T> getFactory(ItemMetaInfo<T> metaInfo) {
        return new AlbumPage<T>(metaInfo);
    }

    @Override
    public View createPage(final Context context) {
        // Each createPage call gets its own list, so two pages built by one factory never share
        // items.
        final List<T> items = new ArrayList<T>();
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public T getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @SuppressWarnings("unchecked")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                T item = items.get(position);
                // A fresh cell gets its holder once; a recycled cell keeps the holder in its tag,
                // so the holder's view lookups run only on inflation.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(metaInfo.itemLayoutResId, parent, false);
                    // The group position is always 0 here, and the holder is created with the
                    // first item bound into this cell.
                    convertView.setTag(metaInfo.createItemViewHolder(convertView, 0, item));
                }
                ((ItemViewHolder<T>) convertView.getTag()).updateView(context.getApplicationContext(), position, item);
                return convertView;
            }
        };
        GridView grid = new GridView(context);
        grid.setNumColumns(metaInfo.columns);
        grid.setAdapter(adapter);
        OkGo.<JSONArray>post(UrlUtil.getListUrl(metaInfo.key)).execute(new AbsCallback<JSONArray>() {
            @Override
            public JSONArray convertResponse(String body) throws Exception {
                return new JSONArray(body);
            }

            @Override
            public void onSuccess(Response<JSONArray> response) {
                try {
                    JSONArray array = response.body();
                    for (int i = 0; i < array.length(); i++) {
                        // newInstance needs an accessible no-argument constructor on itemClass;
                        // otherwise the exception ends the loop.
                        T item = metaInfo.itemClass.newInstance();
                        item.readJson(array.getJSONObject(i));
                        items.add(item);
                    }
                } catch (Exception e) {
                    // Items parsed before the failure stay in the list. A bad element at index 3
                    // still leaves items 0 to 2 shown.
                    LogUtil.e("AlbumPage", "bad list: " + e);
                }
                // Runs after a full parse and after a parse failure alike, so whatever was read
                // gets drawn.
                adapter.notifyDataSetChanged();
            }
        });
        return grid;
    }
}
