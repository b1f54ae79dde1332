/*
 * Describes one video wallpaper, filled either from server JSON or from DBUtil's table, and works
 * out where its files live on disk. All four file paths sit in the videowp folder on external
 * storage and differ only by the suffix after the uuid. A finished file and its .tmp partner
 * therefore always share a folder. save persists the bean through DBUtil.
 */
package com.ixdetro.picasso.model.bean.videowallpaper;

import android.os.Environment;

import com.ixdetro.picasso.model.bean.EntityItemBean;
import com.ixdetro.picasso.util.videowallpaper.DBUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/** A video wallpaper; its files are named by uuid in one folder on external storage. */
public class VwBean extends EntityItemBean {
    private static final long serialVersionUID = 1L;

    public String uuid;
    public String name;
    public String cover;
    public String previewMp4;
    public String linkMp4;

    @Override
    public void readJson(JSONObject jobj) throws JSONException {
        // uuid is read with getString, so a missing uuid throws JSONException. The other fields
        // use optString and fall back to empty strings.
        uuid = jobj.getString("uuid");
        name = jobj.optString("name");
        cover = jobj.optString("cover");
        previewMp4 = jobj.optString("preview_mp4");
        linkMp4 = jobj.optString("mp4");
    }

    public String getUuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public String getCoverURL() {
        return cover;
    }

    public String getPreviewMp4() {
        return previewMp4;
    }

    public String getLinkMp4() {
        return linkMp4;
    }

    /**
     * Example: uuid abc with suffix _preview.mp4 gives videowp/abc_preview.mp4 under the external
     * storage root.
     */
    private File file(String suffix) {
        return new File(new File(Environment.getExternalStorageDirectory(), "videowp"), uuid + suffix);
    }

    public File getMp4File() {
        return file(".mp4");
    }

    public File getMp4TempFile() {
        return file(".mp4.tmp");
    }

    public File getPreviewMp4File() {
        return file("_preview.mp4");
    }

    public File getPreviewMp4TempFile() {
        return file("_preview.mp4.tmp");
    }

    public boolean save() {
        return DBUtil.save(this);
    }
}
