/*
 * Stores download tasks in a download_entity table inside the database opened by VideoDownloadDao,
 * creating the table on first use. Rows are keyed by the triple id, video_type and userid: save
 * updates a matching row or inserts a new one. Reads return only the rows of the user currently
 * logged in, oldest first, rebuilt into DownloadEntity objects.
 */
package com.ralvevel.hk.download.video_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.download.DownloadEntity;
import com.ralvevel.hk.download.user_db.VideoDownloadDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务表 download_entity（与 download 表同库），按 id、video_type、userid 区分
 */
public class DownloadEntityDao {

    private static final String TABLE = "download_entity";
    private SQLiteDatabase database;
    private static DownloadEntityDao instance;

    public static DownloadEntityDao getInstance(Context context) {
        // Creation is synchronized so that concurrent first calls build one instance; that
        // instance keeps the database of the first context passed.
        synchronized (DownloadEntityDao.class) {
            if (instance == null) {
                instance = new DownloadEntityDao(context);
            }
        }
        return instance;
    }

    public DownloadEntityDao(Context context) {
        database = VideoDownloadDao.getInstance(context).getDatabase();
        // "if not exists" keeps existing tasks when the table is already there.
        database.execSQL("create table if not exists " + TABLE + " (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL"
                + ",id varchar,url varchar,userid varchar,video_type varchar,contentLength integer"
                + ",currentLength integer,isSupportRange integer,state varchar)");
    }

    /**
     * 保存（有则更新）
     */
    public void save(DownloadEntity entity) {
        ContentValues cv = new ContentValues();
        cv.put("id", entity.id);
        cv.put("url", entity.url);
        cv.put("userid", entity.userid);
        cv.put("video_type", entity.video_type);
        cv.put("contentLength", entity.contentLength);
        cv.put("currentLength", entity.currentLength);
        cv.put("isSupportRange", entity.isSupportRange ? 1 : 0);
        // The state is stored by its enum name; renaming a State constant makes valueOf throw for
        // rows saved under the old name.
        cv.put("state", entity.state.name());
        String[] key = {entity.id, String.valueOf(entity.video_type), String.valueOf(entity.userid)};
        // update returns the number of rows changed; zero means no row matched the triple, and
        // then a new row is inserted.
        if (database.update(TABLE, cv, "id=? and video_type=? and userid=?", key) <= 0) {
            database.insert(TABLE, null, cv);
        }
    }

    /**
     * 当前登录用户的下载任务；目录行（is_files "1"）没有 video_id，也就没有下载任务
     */
    public DownloadEntity queryEntity(String id, String videoType) {
        if (id == null) {
            return null;
        }
        // The user id comes from MyApplication at call time, so after a user switch the other
        // user's tasks are not found.
        List<DownloadEntity> list = query("id=? and video_type=? and userid=?",
                new String[]{id, videoType, MyApplication.getInstance().getUserId()});
        // With several matches, the oldest by _id is returned.
        return list.isEmpty() ? null : list.get(0);
    }

    public List<DownloadEntity> queryAll() {
        return query("userid=?", new String[]{MyApplication.getInstance().getUserId()});
    }

    public void deleteEntity(DownloadEntity entity) {
        // Deletion matches the entity's own userid, not the current user.
        database.delete(TABLE, "id=? and video_type=? and userid=?",
                new String[]{entity.id, String.valueOf(entity.video_type), String.valueOf(entity.userid)});
    }

    private List<DownloadEntity> query(String where, String[] args) {
        List<DownloadEntity> list = new ArrayList<>();
        // Ordering by _id gives insertion order.
        Cursor cursor = database.query(TABLE, null, where, args, null, null, "_id");
        while (cursor.moveToNext()) {
            DownloadEntity entity = new DownloadEntity(cursor.getString(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("url")));
            entity.userid = cursor.getString(cursor.getColumnIndex("userid"));
            entity.video_type = cursor.getString(cursor.getColumnIndex("video_type"));
            entity.contentLength = cursor.getLong(cursor.getColumnIndex("contentLength"));
            entity.currentLength = cursor.getLong(cursor.getColumnIndex("currentLength"));
            entity.isSupportRange = cursor.getInt(cursor.getColumnIndex("isSupportRange")) == 1;
            entity.state = DownloadEntity.State.valueOf(cursor.getString(cursor.getColumnIndex("state")));
            list.add(entity);
        }
        cursor.close();
        return list;
    }
}
