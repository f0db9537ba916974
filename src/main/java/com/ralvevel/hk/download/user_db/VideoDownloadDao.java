/*
 * Keeps cached video records, as VideoListBean.ListBean, in user_download.db, which a
 * UserDownloadDbHelper opens at version 3; each operation gets its handle from getDatabase, and
 * ProgressMemoryDao borrows that same handle. The class is the helper's upgrade listener, and
 * onUpgrade runs migration steps one version at a time. Rows are matched by video_id and
 * video_type, sometimes with a user id; by catalogue_id with catalogue_type or video_type and the
 * user id from MyApplication, most of these also requiring is_files "1"; or by video_id alone when
 * no type is given. The table name comes from the caller on each call.
 */
package com.ralvevel.hk.download.user_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ralvevel.hk.MyApplication;
import com.ralvevel.hk.bean.VideoListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频缓存表
 */
public class VideoDownloadDao implements UserDownloadDbHelper.OnUpgradeListener{

    /**
     * Null until onUpgrade stores the handle it was given; once set, getDatabase returns it for
     * the rest of the object's life instead of asking dbHelper.
     */
    private SQLiteDatabase database;
    private UserDownloadDbHelper dbHelper;
    private static VideoDownloadDao instance;

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Stored first so that migration steps, which reach the database through getDatabase, work
        // on the handle being upgraded rather than requesting another from dbHelper.
        this.database = db;
        if (oldVersion < newVersion) {
            // Each version step from oldVersion up to newVersion - 1 is visited in order; e.g. old
            // 1, new 3 runs step 1 (the is_local_study migration) and then step 2, which has no
            // case, while old 2, new 3 runs nothing.
            for (int i = oldVersion; i < newVersion; i++) {
                switch (i) {
                    case 1:
                        migrateLocalStudyFlags();
                        break;
                }
            }
        }
    }

    public static VideoDownloadDao getInstance(Context context) {
        synchronized (VideoDownloadDao.class) {
            if (instance == null) {
                instance = new VideoDownloadDao(context);
            }
        }
        return instance;
    }

    public VideoDownloadDao(Context context){
        // No database is requested here; getDatabase does that on first use.
        dbHelper = new UserDownloadDbHelper(context, "user_download.db", null, 3);
        dbHelper.setOnUpgradeListener(this);
    }

    /**
     * 添加视频记录
     * @param bean
     * @return
     */
    public boolean insertVideo(String table,VideoListBean.ListBean bean){
        ContentValues cv = new ContentValues();
        cv.put("video_id",bean.getVideo_id());
        cv.put("video_titel",bean.getVideo_titel());
        cv.put("img_cover_url",bean.getImg_cover_url());
        cv.put("video_duration",bean.getVideo_duration());
        cv.put("viedeo_difficulty",bean.getViedeo_difficulty());
        cv.put("video_url",bean.getVideo_url());
        cv.put("video_application",bean.getVideo_application());
        cv.put("video_type",bean.getVideo_type());
        cv.put("video_teacher",bean.getVideo_teacher());
        cv.put("img_cover_url_big",bean.getImg_cover_url_big());
        cv.put("already_study_clicet",bean.getAlready_study_clicet());
        cv.put("catalogue_id",bean.getCatalogue_id());
        cv.put("is_files",bean.getIs_files());
        cv.put("catalogue_type",bean.getCatalogue_type());
        cv.put("download_num",bean.getDownload_num());
        cv.put("userid",bean.getUserid());
        cv.put("dir_json", bean.getDir_json());
        cv.put("is_local_study", bean.getIs_local_study());
        // insert returns -1 on failure, so false means nothing was stored; every bean field,
        // is_local_study included, is written.
        long row = getDatabase().insert(table, null, cv);

        return (row > 0);
    }

    public void upgradeDatabase(int oldVersion, int newVersion) {
        // Runs the helper's upgrade on demand with the caller's version numbers, using whatever
        // handle getDatabase returns at that moment.
        dbHelper.onUpgrade(getDatabase(), oldVersion, newVersion);
    }

    /**
     * For every row of "download", whichever user's, sets is_local_study to "1" unless is_files is
     * "1". Only that column is written, and only on those rows; other columns keep their values.
     */
    private void migrateLocalStudyFlags() {
        ArrayList<VideoListBean.ListBean> list = instance.queryAllVideos("download");
        int len = list.size();
        for (int i = 0; i < len; i++) {
            VideoListBean.ListBean itemBean = list.get(i);
            // A null is_files is not equal to "1" here, so such rows qualify; in SQL NULL <> '1'
            // is not true, which is why the update's condition adds "is_files is null" to match
            // the same rows.
            if (!"1".equals(itemBean.getIs_files())) {
                itemBean.setIs_local_study("1");
                ContentValues cv = new ContentValues();
                cv.put("is_local_study", itemBean.getIs_local_study());
                instance.getDatabase().update("download", cv, "video_id=? and video_type=? and (is_files is null or is_files<>'1')", new String[]{itemBean.getVideo_id(), itemBean.getVideo_type()});
            }
        }
    }

    /**
     * 删除视频记录
     * @return
     */
    public boolean deleteVideo(String table,VideoListBean.ListBean bean){
        long rows = 0;
        // With a type, only the bean user's row for that id and type goes; without one, every row
        // with that video_id is removed, whatever its type or user, e.g. video_id "7" with an
        // empty type deletes all rows for video 7.
        if (!TextUtils.isEmpty(bean.getVideo_type())){
            rows = getDatabase().delete(table, "video_id=? and video_type=? and userid=?", new String[]{bean.getVideo_id(),bean.getVideo_type(), bean.getUserid()});
        } else {
            rows = getDatabase().delete(table, "video_id=?", new String[]{bean.getVideo_id()});
        }
        return (rows > 0);
    }

    /**
     * 多个
     * @param table
     * @param list
     * @return
     */
    public boolean deleteVideos(String table,ArrayList<VideoListBean.ListBean> list){
        // Ids are gathered first, then each is deleted in its own statement with no transaction
        // and no type or user filter; the result is true if any id matched, even when others did
        // not, and an empty list gives false.
        String[] videoId = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            videoId[i] = list.get(i).getVideo_id();
        }
        long rows = 0;
        for (String id : videoId) {
            rows += getDatabase().delete(table, "video_id=?", new String[]{id});
        }
        return (rows > 0);
    }

    /**
     * 删除与唯一目录中的某视频
     * @return
     */
    public boolean deleteCatalogueVideo(String table,VideoListBean.ListBean bean){
        long rows = 0;
        // The type test only picks the branch: with a type, the delete matches rows of the bean's
        // catalogue_id and catalogue_type with is_files "1" for the app's current user, not the
        // bean's video_id; without one it removes all rows for that video_id.
        if (!TextUtils.isEmpty(bean.getVideo_type())){
            rows = getDatabase().delete(table, "catalogue_id=? and catalogue_type=? and is_files=? and userid=?", new String[]{bean.getCatalogue_id(),bean.getCatalogue_type(),"1", MyApplication.getInstance().getUserId()});
        } else {
            rows = getDatabase().delete(table, "video_id=?", new String[]{bean.getVideo_id()});
        }
        return (rows > 0);
    }

    /**
     * 查询唯一视频
     * @param table
     * @param video_id
     */
    public VideoListBean.ListBean queryVideo(String table,String video_id,String Video_type){
        VideoListBean.ListBean bean = null;
        // A null or empty video_id returns null without querying.
        if (TextUtils.isEmpty(video_id))return bean;
        //sql
        Cursor cursor = null;
        try {
            // With a type, the lookup is limited to the user id from MyApplication; without one, a
            // row for the id from any user can be returned.
            if (!TextUtils.isEmpty(Video_type)){
                String sql = "SELECT * from "+table+" WHERE video_id=? and video_type =? and userid=?";
                //cursor
                cursor = getDatabase().rawQuery(sql, new String[]{video_id,Video_type, MyApplication.getInstance().getUserId()});
            }else{
                String sql = "SELECT * from "+table+" WHERE video_id=?";
                cursor = getDatabase().rawQuery(sql, new String[]{video_id});
            }
        } catch (Exception e) {
        }
        // Any exception from rawQuery is swallowed, leaves cursor null, and ends here with null,
        // the same result as no match.
        if (cursor == null){
            return null;
        }
        //cycle
        while(cursor.moveToNext()){
            if (bean == null)
                bean = new VideoListBean.ListBean();
            bean.setVideo_id(cursor.getString(cursor.getColumnIndex("video_id")));
            bean.setVideo_titel(cursor.getString(cursor.getColumnIndex("video_titel")));
            bean.setImg_cover_url(cursor.getString(cursor.getColumnIndex("img_cover_url")));
            bean.setVideo_duration(cursor.getString(cursor.getColumnIndex("video_duration")));
            bean.setViedeo_difficulty(cursor.getString(cursor.getColumnIndex("viedeo_difficulty")));
            bean.setVideo_url(cursor.getString(cursor.getColumnIndex("video_url")));
            bean.setVideo_application(cursor.getString(cursor.getColumnIndex("video_application")));
            bean.setVideo_type(cursor.getString(cursor.getColumnIndex("video_type")));
            bean.setVideo_teacher(cursor.getString(cursor.getColumnIndex("video_teacher")));
            bean.setImg_cover_url_big(cursor.getString(cursor.getColumnIndex("img_cover_url_big")));
            // getColumnIndex gives -1 for a column the table lacks, so this group is read only
            // when catalogue_id exists; the > 0 test also skips a column at index 0.
            if (cursor.getColumnIndex("catalogue_id") > 0){//存在此字段
                bean.setCatalogue_id(cursor.getString(cursor.getColumnIndex("catalogue_id")));
                bean.setIs_files(cursor.getString(cursor.getColumnIndex("is_files")));
                bean.setCatalogue_type(cursor.getString(cursor.getColumnIndex("catalogue_type")));
                bean.setDownload_num(cursor.getString(cursor.getColumnIndex("download_num")));
                bean.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
                bean.setDir_json(cursor.getString(cursor.getColumnIndex("dir_json")));
            }
            // Same guard for is_local_study; rows from a table without it leave the bean's field
            // untouched.
            if (cursor.getColumnIndex("is_local_study") > 0) {
                bean.setIs_local_study(cursor.getString(cursor.getColumnIndex("is_local_study")));
            }

        }
        //close
        cursor.close();
        //return
        return bean;
    }

    /**
     * 查询唯一目录中的多个视频
     * @param table
     * @return
     */
    public List<VideoListBean.ListBean> queryCatalogueVideos(String table,String catalogue_id,String catalogue_type){
        // Filtered by catalogue and the current MyApplication user but not by is_files; an empty
        // list, never null, comes back when nothing matches.
        List<VideoListBean.ListBean> list = new ArrayList<>();
        //sql
        String sql = "SELECT * from "+table+" WHERE catalogue_id=? and catalogue_type =? and userid=?";

        //cursor
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{catalogue_id,catalogue_type, MyApplication.getInstance().getUserId()});
        //cycle
        while(cursor.moveToNext()){
            // A new bean per row, unlike the single-record queries, so every match is kept, in
            // cursor order.
            VideoListBean.ListBean bean = new VideoListBean.ListBean();
            bean.setVideo_id(cursor.getString(cursor.getColumnIndex("video_id")));
            bean.setVideo_titel(cursor.getString(cursor.getColumnIndex("video_titel")));
            bean.setImg_cover_url(cursor.getString(cursor.getColumnIndex("img_cover_url")));
            bean.setVideo_duration(cursor.getString(cursor.getColumnIndex("video_duration")));
            bean.setViedeo_difficulty(cursor.getString(cursor.getColumnIndex("viedeo_difficulty")));
            bean.setVideo_url(cursor.getString(cursor.getColumnIndex("video_url")));
            bean.setVideo_application(cursor.getString(cursor.getColumnIndex("video_application")));
            bean.setVideo_type(cursor.getString(cursor.getColumnIndex("video_type")));
            bean.setVideo_teacher(cursor.getString(cursor.getColumnIndex("video_teacher")));
            bean.setImg_cover_url_big(cursor.getString(cursor.getColumnIndex("img_cover_url_big")));
            if (cursor.getColumnIndex("catalogue_id") > 0){//存在此字段
                bean.setCatalogue_id(cursor.getString(cursor.getColumnIndex("catalogue_id")));
                bean.setIs_files(cursor.getString(cursor.getColumnIndex("is_files")));
                bean.setCatalogue_type(cursor.getString(cursor.getColumnIndex("catalogue_type")));
                bean.setDownload_num(cursor.getString(cursor.getColumnIndex("download_num")));
                bean.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
                bean.setDir_json(cursor.getString(cursor.getColumnIndex("dir_json")));

            }
            if (cursor.getColumnIndex("is_local_study") > 0) {
                bean.setIs_local_study(cursor.getString(cursor.getColumnIndex("is_local_study")));
            }
            list.add(bean);
        }
        //close
        cursor.close();
        //return
        return list;
    }
    /**
     * 查询已下载的目录中的视频
     * @param table
     * @return
     */
    public VideoListBean.ListBean queryDownloadedCatalogueVideo(String table,String catalogue_id,String video_type){
        // Stays null when no row has is_files "1" for this catalogue_id, video_type and the
        // current user; with several, the last row's values win.
        VideoListBean.ListBean bean = null;
        //sql
        String sql = "SELECT * from "+table+" WHERE catalogue_id=? and video_type =? and is_files=? and userid=?";

        //cursor
        Cursor cursor = getDatabase().rawQuery(sql, new String[]{catalogue_id,video_type,"1", MyApplication.getInstance().getUserId()});
        //cycle
        while(cursor.moveToNext()){
            if (bean == null)
                bean = new VideoListBean.ListBean();
            bean.setVideo_id(cursor.getString(cursor.getColumnIndex("video_id")));
            bean.setVideo_titel(cursor.getString(cursor.getColumnIndex("video_titel")));
            bean.setImg_cover_url(cursor.getString(cursor.getColumnIndex("img_cover_url")));
            bean.setVideo_duration(cursor.getString(cursor.getColumnIndex("video_duration")));
            bean.setViedeo_difficulty(cursor.getString(cursor.getColumnIndex("viedeo_difficulty")));
            bean.setVideo_url(cursor.getString(cursor.getColumnIndex("video_url")));
            bean.setVideo_application(cursor.getString(cursor.getColumnIndex("video_application")));
            bean.setVideo_type(cursor.getString(cursor.getColumnIndex("video_type")));
            bean.setVideo_teacher(cursor.getString(cursor.getColumnIndex("video_teacher")));
            bean.setImg_cover_url_big(cursor.getString(cursor.getColumnIndex("img_cover_url_big")));
            if (cursor.getColumnIndex("catalogue_id") > 0){//存在此字段
                bean.setCatalogue_id(cursor.getString(cursor.getColumnIndex("catalogue_id")));
                bean.setIs_files(cursor.getString(cursor.getColumnIndex("is_files")));
                bean.setCatalogue_type(cursor.getString(cursor.getColumnIndex("catalogue_type")));
                bean.setDownload_num(cursor.getString(cursor.getColumnIndex("download_num")));
                bean.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
                bean.setDir_json(cursor.getString(cursor.getColumnIndex("dir_json")));
            }
        }
        //close
        cursor.close();
        //return
        return bean;
    }

    public SQLiteDatabase getDatabase() {
        // Returns the handle stored by onUpgrade when present; otherwise asks dbHelper on each
        // call, and every insert, update and delete in this class goes through this readable
        // handle.
        if (database != null) {
            return database;
        }
        return dbHelper.getReadableDatabase();
    }

    /**
     * 查询所有的视频
     * @param table
     * @return
     */
    public ArrayList<VideoListBean.ListBean> queryAllVideos(String table){
        // Reads every row of the table with no user or type filter, which is what lets the
        // migration reach all users' rows; an empty table yields an empty list.
        ArrayList<VideoListBean.ListBean> list = new ArrayList<>();
        //sql
        String sql = "SELECT * from "+table;

        //cursor
        Cursor cursor = getDatabase().rawQuery(sql, null);
        //cycle
        while(cursor.moveToNext()){
            VideoListBean.ListBean bean = new VideoListBean.ListBean();
            bean.setVideo_id(cursor.getString(cursor.getColumnIndex("video_id")));
            bean.setVideo_titel(cursor.getString(cursor.getColumnIndex("video_titel")));
            bean.setImg_cover_url(cursor.getString(cursor.getColumnIndex("img_cover_url")));
            bean.setVideo_duration(cursor.getString(cursor.getColumnIndex("video_duration")));
            bean.setViedeo_difficulty(cursor.getString(cursor.getColumnIndex("viedeo_difficulty")));
            bean.setVideo_url(cursor.getString(cursor.getColumnIndex("video_url")));
            bean.setVideo_application(cursor.getString(cursor.getColumnIndex("video_application")));
            bean.setVideo_type(cursor.getString(cursor.getColumnIndex("video_type")));
            bean.setVideo_teacher(cursor.getString(cursor.getColumnIndex("video_teacher")));
            bean.setImg_cover_url_big(cursor.getString(cursor.getColumnIndex("img_cover_url_big")));
            // Read here so that a bean written back through updateVideo, which sets this column,
            // keeps its stored value; left unread, the column would be overwritten with the bean's
            // default.
            bean.setAlready_study_clicet(cursor.getString(cursor.getColumnIndex("already_study_clicet")));
            if (cursor.getColumnIndex("catalogue_id") > 0){//存在此字段
                bean.setCatalogue_id(cursor.getString(cursor.getColumnIndex("catalogue_id")));
                bean.setIs_files(cursor.getString(cursor.getColumnIndex("is_files")));
                bean.setCatalogue_type(cursor.getString(cursor.getColumnIndex("catalogue_type")));
                bean.setDownload_num(cursor.getString(cursor.getColumnIndex("download_num")));
                bean.setUserid(cursor.getString(cursor.getColumnIndex("userid")));
                bean.setDir_json(cursor.getString(cursor.getColumnIndex("dir_json")));

            }
            if (cursor.getColumnIndex("is_local_study") > 0) {
                bean.setIs_local_study(cursor.getString(cursor.getColumnIndex("is_local_study")));
            }
            list.add(bean);
        }
        //close
        cursor.close();
        //return
        return list;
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
        Cursor c = null;
        try {
            // Opening the database happens inside the try, so a failure to open is also reported
            // as false.
            SQLiteDatabase db = getDatabase();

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
     * 更新目录中的唯一视频
     * @param table
     * @param bean
     * @return
     */
    public boolean updateCatalogueVideo(String table,VideoListBean.ListBean bean){
        ContentValues cv = new ContentValues();
        cv.put("video_id",bean.getVideo_id());
        cv.put("video_titel",bean.getVideo_titel());
        cv.put("img_cover_url",bean.getImg_cover_url());
        cv.put("video_duration",bean.getVideo_duration());
        cv.put("viedeo_difficulty",bean.getViedeo_difficulty());
        cv.put("video_url",bean.getVideo_url());
        cv.put("video_application",bean.getVideo_application());
        cv.put("video_type",bean.getVideo_type());
        cv.put("video_teacher",bean.getVideo_teacher());
        cv.put("img_cover_url_big",bean.getImg_cover_url_big());
        cv.put("already_study_clicet",bean.getAlready_study_clicet());
        cv.put("catalogue_id",bean.getCatalogue_id());
        cv.put("is_files",bean.getIs_files());
        cv.put("catalogue_type",bean.getCatalogue_type());
        cv.put("download_num",bean.getDownload_num());
        cv.put("userid",bean.getUserid());
        cv.put("dir_json",bean.getDir_json());

        // Matches is_files "1" rows for this catalogue_id and catalogue_type under the app's
        // current user, then overwrites them with the bean, video_id and userid included;
        // is_local_study is not in the values, so it keeps its stored value.
        long row = getDatabase().update(table, cv, " catalogue_id=? and catalogue_type=? and is_files=? and userid=?", new String[]{bean.getCatalogue_id(),bean.getCatalogue_type(),"1", MyApplication.getInstance().getUserId()});

        return (row > 0);
    }

    /**
     * 更新目录中的某视频
     * @param table
     * @param bean
     * @return
     */
    public boolean updateVideoInCatalogue(String table,VideoListBean.ListBean bean){
        ContentValues cv = new ContentValues();
        cv.put("video_id",bean.getVideo_id());
        cv.put("video_titel",bean.getVideo_titel());
        cv.put("img_cover_url",bean.getImg_cover_url());
        cv.put("video_duration",bean.getVideo_duration());
        cv.put("viedeo_difficulty",bean.getViedeo_difficulty());
        cv.put("video_url",bean.getVideo_url());
        cv.put("video_application",bean.getVideo_application());
        cv.put("video_type",bean.getVideo_type());
        cv.put("video_teacher",bean.getVideo_teacher());
        cv.put("img_cover_url_big",bean.getImg_cover_url_big());
        cv.put("already_study_clicet",bean.getAlready_study_clicet());
        cv.put("catalogue_id",bean.getCatalogue_id());
        cv.put("is_files",bean.getIs_files());
        cv.put("catalogue_type",bean.getCatalogue_type());
        cv.put("download_num",bean.getDownload_num());
        cv.put("userid",bean.getUserid());
        cv.put("dir_json",bean.getDir_json());

        // Differs from updateCatalogueVideo only in matching on video_type instead of
        // catalogue_type; is_local_study is likewise left unchanged.
        long row = getDatabase().update(table, cv, " catalogue_id=? and video_type=? and is_files=? and userid=?", new String[]{bean.getCatalogue_id(),bean.getVideo_type(),"1", MyApplication.getInstance().getUserId()});

        return (row > 0);
    }

    /**
     * 更新视频表中的视频记录
     * @param table
     * @param bean
     * @return
     */
    public boolean updateVideo(String table,VideoListBean.ListBean bean){
        ContentValues cv = new ContentValues();
        cv.put("video_id",bean.getVideo_id());
        cv.put("video_titel",bean.getVideo_titel());
        cv.put("img_cover_url",bean.getImg_cover_url());
        cv.put("video_duration",bean.getVideo_duration());
        cv.put("viedeo_difficulty",bean.getViedeo_difficulty());
        cv.put("video_url",bean.getVideo_url());
        cv.put("video_application",bean.getVideo_application());
        cv.put("video_type",bean.getVideo_type());
        cv.put("video_teacher",bean.getVideo_teacher());
        cv.put("img_cover_url_big",bean.getImg_cover_url_big());
        cv.put("already_study_clicet",bean.getAlready_study_clicet());
        cv.put("catalogue_id",bean.getCatalogue_id());
        cv.put("is_files",bean.getIs_files());
        cv.put("catalogue_type",bean.getCatalogue_type());
        cv.put("download_num",bean.getDownload_num());
        cv.put("userid",bean.getUserid());
        cv.put("dir_json",bean.getDir_json());
        cv.put("is_local_study", bean.getIs_local_study());

        // Matched on video_id and video_type alone, so every user's row for that pair receives
        // these values, userid included; unlike the catalogue updates, is_local_study is written
        // here.
        long row = getDatabase().update(table, cv, " video_id=? and video_type=?", new String[]{bean.getVideo_id(),bean.getVideo_type()});

        return (row > 0);
    }

    /**
     * 删除某视频
     * @param table
     * @param video_id
     * @param video_type
     * @return
     */
    public boolean deleteByVideoIdAndType(String table,String video_id,String video_type){
        // No user filter: the pair is removed for every user; true when at least one row went.
        long rows = getDatabase().delete(table, "video_id=? and video_type=?", new String[]{video_id,video_type});
        return (rows > 0);
    }

    /**
     * 清除表
     * @param table
     * @return
     */
    public boolean clearTable(String table){
        // A null where clause deletes every row and returns their count, so clearing an already
        // empty table gives false.
        long rows = getDatabase().delete(table,null,null);
        return (rows > 0);
    }

}
