/*
 * Describes one kind of item so that generic pages can show it without knowing its type. AlbumPage
 * creates instances of itemClass by reflection, builds the list URL from key, and lays out its
 * grid with itemLayoutResId and columns. It binds each cell through createItemViewHolder.
 * HomeActivity reads the tab drawable and tab text colour, and asks getPageFactories which pages
 * to show. Subclasses, usually anonymous, override the factory methods.
 */
package com.ixdetro.picasso.model.bean;

import android.content.Context;
import android.view.View;

import com.ixdetro.picasso.view.common.PageWithTabFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** What a kind of item is and how it shows: its class, key, name, colours, tab drawable and item layout. */
public class ItemMetaInfo<T extends ItemBean> implements Serializable {
    public final Class<T> itemClass;
    public final String key;
    public final String name;
    public final int nameResId;
    public final int itemLayoutResId;
    public final int colorResId;
    public final int tabDrawableResId;
    public final int tabTextColorResId;
    /**
     * Number of columns AlbumPage gives its GridView.
     */
    public final int columns;

    public ItemMetaInfo(Class<T> itemClass, int typeId, String key, String name, int nameResId, int itemLayoutResId,
                        int iconResId, int colorResId, int tabDrawableResId, int selectedIconResId, int bgResId,
                        int tabTextColorResId, int headerLayoutResId, int footerLayoutResId, int emptyLayoutResId,
                        int maxCount, int columns, float ratio, int flags) {
        this.itemClass = itemClass;
        this.key = key;
        this.name = name;
        this.nameResId = nameResId;
        this.itemLayoutResId = itemLayoutResId;
        this.colorResId = colorResId;
        this.tabDrawableResId = tabDrawableResId;
        this.tabTextColorResId = tabTextColorResId;
        this.columns = columns;
    }

    /**
     * Returns null unless overridden. AlbumPage stores the result as the cell's tag and calls
     * updateView on it, so any meta used with AlbumPage must override this method.
     */
    public ItemViewHolder<T> createItemViewHolder(View item, int groupPosition, T singleItemData) {
        return null;
    }

    /**
     * Defaults to an empty list. HomeActivity adds one tab per returned factory, so an empty list
     * leaves the tab bar empty.
     */
    public List<PageWithTabFactory> getPageFactories(Context context) {
        return new ArrayList<PageWithTabFactory>();
    }

    public List<String> getPageFactoriesIndexNames(Context context) {
        return new ArrayList<String>();
    }
}
