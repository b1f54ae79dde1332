/*
 * Keeps downloaded video wallpapers in a SQLite table keyed by uuid, holding the same five fields
 * that VwBean reads from JSON. Every public method opens the database through a new
 * SQLiteOpenHelper and closes it before returning, so no connection is shared between calls. save
 * inserts or replaces a row, and hasItem counts matching rows. getAll rebuilds beans from every
 * row, in no set order.
 */
package com.ixdetro.picasso.util.videowallpaper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdetro.picasso.model.bean.videowallpaper.VwBean;
import com.ixdetro.util.CtxUtil;

import java.util.ArrayList;
import java.util.List;

/** The local table of saved (downloaded) video wallpapers. */
public class DBUtil {
    private static final String TABLE = "videowp";

    /** Opened for each call and closed by the caller. */
    private static SQLiteDatabase db() {
        // Uses CtxUtil.sAppContext, so the Application's onCreate must already have run. With
        // version 1, onCreate below runs only when the database file does not yet exist.
        return new SQLiteOpenHelper(CtxUtil.sAppContext, "videowp.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (uuid TEXT PRIMARY KEY, name TEXT, cover TEXT, preview TEXT, mp4 TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public static boolean hasItem(VwBean bean) {
        SQLiteDatabase db = db();
        try {
            // Counts the rows holding the bean's uuid; the primary key keeps that count at 0 or 1.
            return DatabaseUtils.queryNumEntries(db, TABLE, "uuid = ?", new String[]{bean.getUuid()}) > 0;
        } finally {
            db.close();
        }
    }

    public static boolean save(VwBean bean) {
        ContentValues values = new ContentValues();
        values.put("uuid", bean.getUuid());
        values.put("name", bean.getName());
        values.put("cover", bean.getCoverURL());
        values.put("preview", bean.getPreviewMp4());
        values.put("mp4", bean.getLinkMp4());
        SQLiteDatabase db = db();
        try {
            // CONFLICT_REPLACE makes a second save of the same uuid overwrite the row instead of
            // failing. A result of -1 means the insert failed.
            return db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } finally {
            db.close();
        }
    }

    public static List<VwBean> getAll() {
        List<VwBean> list = new ArrayList<VwBean>();
        SQLiteDatabase db = db();
        Cursor c = db.rawQuery("SELECT uuid, name, cover, preview, mp4 FROM " + TABLE, null);
        while (c.moveToNext()) {
            VwBean bean = new VwBean();
            // Column indexes 0 to 4 follow the order of the SELECT list above.
            bean.uuid = c.getString(0);
            bean.name = c.getString(1);
            bean.cover = c.getString(2);
            bean.previewMp4 = c.getString(3);
            bean.linkMp4 = c.getString(4);
            list.add(bean);
        }
        c.close();
        db.close();
        return list;
    }
}
