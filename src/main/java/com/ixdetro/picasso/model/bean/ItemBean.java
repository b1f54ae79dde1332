/*
 * Base of every list item. Subclasses fill their fields from one JSON object in readJson, and
 * metaInfo returns null unless a subclass overrides it.
 */
package com.ixdetro.picasso.model.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public abstract class ItemBean implements Serializable {
    public abstract void readJson(JSONObject jobj) throws JSONException;

    public ItemMetaInfo<?> metaInfo() {
        return null;
    }
}
