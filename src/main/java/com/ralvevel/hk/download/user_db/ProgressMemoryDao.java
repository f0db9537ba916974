/*
 * Stores per-user playback progress for videos in a table inside the database handle that
 * VideoDownloadDao hands out, so both DAOs work on one database. getInstance builds the single
 * instance and creates the progress_memory table the first time; the other methods take the table
 * name from the caller. Rows are found by the trio video_id, video_type and userid: queryProgress
 * reads them back into a ProgressMemoryBean, updateProgress rewrites them, deleteProgress removes
 * them, and insertProgress adds a row without looking for an existing one.
 */
package com.ralvevel.hk.download.user_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralvevel.hk.bean.ProgressMemoryBean;

public class ProgressMemoryDao {

    /**
     * Captured once in the constructor, so later changes to VideoDownloadDao's handle are not seen
     * here.
     */
    private SQLiteDatabase database;
    private static ProgressMemoryDao instance;

    public static ProgressMemoryDao getInstance(Context context) {
        synchronized (ProgressMemoryDao.class) {
            if (instance == null){
                instance = new ProgressMemoryDao(context);
                // Table creation happens only here, and only when the instance is new; an object
                // built directly with the public constructor gets no table.
                instance.createTable("progress_memory");
            }
        }
        return instance;
    }

    public ProgressMemoryDao(Context context){
        // Opens nothing itself: it borrows VideoDownloadDao's handle, and that call may be what
        // first opens user_download.db.
        this.database = VideoDownloadDao.getInstance(context).getDatabase();
    }

    /**
     * 添加记录
     * @param bean
     * @return
     */
    public boolean insertProgress(String table,ProgressMemoryBean bean){
        ContentValues cv = new ContentValues();
        cv.put("video_id",bean.getVideo_id());
        cv.put(ProgressDbColumns.VIDEO_TYPE,bean.getVideo_type());
        cv.put("video_current_progress",bean.getVideo_current_progress());
        cv.put("last_play_time",bean.getLast_play_time());
        cv.put("userid",bean.getUserid());
        cv.put("video_duration",bean.getVideo_duration());
        // insert returns -1 when the row cannot be written, giving false; a repeated key is not an
        // error, since the schema createTable builds has no unique constraint on video_id,
        // video_type and userid.
        long row = database.insert(table, null, cv);

        return (row > 0);
    }
    /**
     * 创建table
     * 初始化创建数据库
     * */
    public void createTable(String action_Type){
        // An existing table is left as it is, so columns added to the statement below never reach
        // databases where the table already exists.
        if (tableExists(action_Type))
            return ;
        // The table name is concatenated into the SQL, not bound, so it must be a plain
        // identifier.
        StringBuilder sb = new StringBuilder("create table " + action_Type
                + " (_id integer PRIMARY KEY AUTOINCREMENT NOT NULL");
        sb.append(",video_id varchar");//视频Id
        sb.append(","+ProgressDbColumns.VIDEO_TYPE+" varchar");//视频类型
        sb.append(",video_current_progress integer");//当前播放进度

        sb.append(",last_play_time varchar");//最后一次播放时间
        sb.append(",userid varchar");//用户id
        sb.append(",video_duration integer");//视频时长
        sb.append(")");

        String sql = sb.toString();

        // Failures of the CREATE statement are swallowed; the caller gets no signal, and later
        // queries on the missing table fail.
        try {
            database.execSQL(sql);

        } catch (Exception e) {
        }
    }

    /**
     * 删除记录
     * @param bean
     * @return
     */
    public boolean deleteProgress(String table,ProgressMemoryBean bean){
        // True when at least one row matched all three values; none of them may be null, as
        // Android rejects null selection arguments.
        long rows = database.delete(table, "video_id=? and "+ProgressDbColumns.VIDEO_TYPE+"=? and userid=?", new String[]{bean.getVideo_id(),bean.getVideo_type(),bean.getUserid()});

        return (rows > 0);
    }

    /**
     * 查询记录
     * @param table
     * @param video_id
     */
    public ProgressMemoryBean queryProgress(String table,String video_id,String video_type, String userId){
        ProgressMemoryBean bean = null;
        // A null or empty video_id returns null before the database is touched.
        if (TextUtils.isEmpty(video_id))return bean;
        //sql
        String sql = "SELECT * from "+table+" WHERE video_id=? and "+ProgressDbColumns.VIDEO_TYPE+" =? and userid=?";
        //cursor
        Cursor cursor = database.rawQuery(sql, new String[]{video_id,video_type,userId});
        //cycle
        while(cursor.moveToNext()){
            // Each matching row overwrites the same bean, so with several rows for one key the
            // last row the cursor visits wins; no rows leaves the result null.
            if (bean == null)
                bean = new ProgressMemoryBean();
            bean.setVideo_id(cursor.getString(cursor.getColumnIndex("video_id")));
            bean.setVideo_type(cursor.getString(cursor.getColumnIndex(ProgressDbColumns.VIDEO_TYPE)));
            bean.setVideo_current_progress(cursor.getInt(cursor.getColumnIndex("video_current_progress")));
            bean.setLast_play_time(cursor.getString(cursor.getColumnIndex("last_play_time")));
            bean.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
            bean.setVideo_duration(cursor.getInt(cursor.getColumnIndex("video_duration")));
        }
        //close
        cursor.close();
        //return
        return bean;
    }


    /**
     * 判断某张表是否存在
     * @param tableName 表名
     * @return
     */
    public boolean tableExists(String tableName) {
        boolean result = false;
        if (tableName == null) {
            return false;
        }
        SQLiteDatabase db = database;
        if (db == null) {
            return false;
        }
        Cursor c = null;
        try {

            // Trimmed before the lookup, so " progress_memory " still matches; any exception while
            // querying leaves the result false.
            tableName = tableName.trim();
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =?";
            c = db.rawQuery(sql, new String[]{tableName});
            if (c.moveToNext()) {
                int count = c.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }

        } catch (Exception e) {
        }
        if (c != null) {
            c.close();
        }

        return result;
    }

    /**
     * 更新
     * @param table
     * @param bean
     * @return
     */
    public boolean updateProgress(String table, ProgressMemoryBean bean){
        ContentValues cv = new ContentValues();
        cv.put("video_id",bean.getVideo_id());
        cv.put(ProgressDbColumns.VIDEO_TYPE,bean.getVideo_type());
        cv.put("video_current_progress",bean.getVideo_current_progress());
        cv.put("last_play_time",bean.getLast_play_time());
        cv.put("userid",bean.getUserid());
        cv.put("video_duration",bean.getVideo_duration());

        // The key columns are written with the same values they are matched on, so the key does
        // not change; false means no row matched, including a progress never inserted.
        long row = database.update(table, cv, " video_id=? and "+ProgressDbColumns.VIDEO_TYPE+"=? and userid=?", new String[]{bean.getVideo_id(),bean.getVideo_type(),bean.getUserid()});

        return (row > 0);
    }

}
