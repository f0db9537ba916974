/*
 * Opens the user download database, creating its download table on first open and leaving every
 * version upgrade to an optional listener.
 */
package com.ralvevel.hk.download.user_db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * user_download.db：下载视频表 download
 */
public class UserDownloadDbHelper extends SQLiteOpenHelper {

    public interface OnUpgradeListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private OnUpgradeListener onUpgradeListener;

    public UserDownloadDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void setOnUpgradeListener(OnUpgradeListener onUpgradeListener) {
        this.onUpgradeListener = onUpgradeListener;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names become part of the schema stored on the device; renaming one here leaves
        // existing databases with the old name.
        db.execSQL("create table download (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL"
                + ",video_id varchar,video_titel varchar,img_cover_url varchar,video_duration varchar"
                + ",viedeo_difficulty varchar,video_url varchar,video_application varchar,video_type varchar"
                + ",video_teacher varchar,img_cover_url_big varchar,already_study_clicet varchar"
                + ",catalogue_id varchar,is_files varchar,catalogue_type varchar,download_num varchar"
                + ",userid varchar,dir_json varchar,is_local_study varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With no listener set, an upgrade changes nothing. The listener must be set before the
        // database is first opened, because that opening runs onUpgrade.
        if (onUpgradeListener != null) {
            onUpgradeListener.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
