/*
 * Binds one item's data into a cell that is already inflated; AlbumPage calls updateView on every
 * getView.
 */
package com.ixdetro.picasso.model.bean;

import android.content.Context;

public interface ItemViewHolder<T> {
    void updateView(Context appContext, int idx, T data);
}
