/*
 * Holds one page of a video listing as plain serializable data: a page count, a count string, an
 * optional head guide, a software-info block, the list of video entries and a list of career
 * entries. Each field is reached only through its own getter and setter, and no method reads or
 * changes any other field, so nothing enforces an order of calls or any relation between fields.
 * Unset fields keep Java defaults: null for objects, 0 for int, false for boolean.
 */
package com.ralvevel.hk.bean;

import com.ralvevel.hk.download.DownloadEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Implementing Serializable lets the whole page, nested beans and lists included, be written with
 * Java serialization. Writing only succeeds if every non-null object it reaches is serializable
 * too.
 */
public class VideoListBean implements Serializable {

    /**
     * Stored as an int, so an unset page count reads as 0 rather than null. Nothing checks it
     * against the size of list.
     */
    private int total_page;

    /**
     * Null until setHead_guide is called. Building a value for it needs an existing VideoListBean,
     * because HeadGuide is an inner class.
     */
    private HeadGuide head_guide;

    /**
     * Separate from the video ids held in each list entry; it carries its own video id and two
     * totals kept as strings.
     */
    private SoftworeInfoBean softwore_info;
    /**
     * Entries of the page. Null until setList is called, and neither the setter nor the getter
     * copies it.
     */
    private List<ListBean> list;
    /**
     * Kept as a String, unlike total_page, so a caller must parse it before doing arithmetic and
     * must handle a null or non-numeric value itself.
     */
    private String count;
    private String class_name;

    /**
     * Returns the stored career list itself, which stays null until setCareer is called.
     */
    public List<Career> getCareer() {
        return career;
    }

    public void setCareer(List<Career> career) {
        this.career = career;
    }

    /**
     * Declared after the accessors that use it. Field order does not matter to instance methods in
     * Java, so moving this line changes nothing.
     */
    private List<Career> career;

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public void setHead_guide(HeadGuide head_guide) {
        this.head_guide = head_guide;
    }

    public void setSoftwore_info(SoftworeInfoBean softwore_info) {
        this.softwore_info = softwore_info;
    }

    /**
     * Stores the caller's list as is, so later changes the caller makes to that list show through
     * getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public HeadGuide getHead_guide() {
        return head_guide;
    }

    public SoftworeInfoBean getSoftwore_info() {
        return softwore_info;
    }

    /**
     * Hands back the same list object that was set, so adding or removing entries through it
     * changes this bean. Callers must check for null first.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * An inner (non-static) class, unlike the other nested beans here. Each instance is tied to an
     * enclosing VideoListBean and must be created through one, as outer.new HeadGuide().
     * Serializing a HeadGuide also writes that enclosing bean.
     */
    public class HeadGuide implements Serializable {
        private String str;
        /**
         * A boolean, so a guide that was never set reads as not shown.
         */
        private boolean is_show;
        /**
         * Written out along with the guide, so serialization fails unless it is null or of a
         * serializable type.
         */
        private H5HandleBean redirect_package;

        public void setIs_show(boolean is_show) {
            this.is_show = is_show;
        }

        /**
         * Named after the boolean getter pattern applied to is_show, which yields isIs_show.
         */
        public boolean isIs_show() {
            return is_show;
        }

        public void setStr(String str) {
            this.str = str;
        }

        public void setRedirect_package(H5HandleBean redirect_package) {
            this.redirect_package = redirect_package;
        }

        public String getStr() {
            return str;
        }

        public H5HandleBean getRedirect_package() {
            return redirect_package;
        }
    }

    /**
     * Static, so it can be created without a VideoListBean. Its id and both totals are strings,
     * not numbers.
     */
    public static class SoftworeInfoBean implements Serializable {
        private String video_id;
        private String master_video_total;
        private String slave_video_total;

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public void setMaster_video_total(String master_video_total) {
            this.master_video_total = master_video_total;
        }

        public void setSlave_video_total(String slave_video_total) {
            this.slave_video_total = slave_video_total;
        }

        public String getVideo_id() {
            return video_id;
        }

        public String getMaster_video_total() {
            return master_video_total;
        }

        public String getSlave_video_total() {
            return slave_video_total;
        }
    }

    /**
     * One entry of list. Besides its plain values it carries isChecked and downloadEntity, which
     * are set only through their own setters and have no link to the other fields.
     */
    public static class ListBean implements Serializable {
        private String video_id;
        private String catalogue_id;
        /**
         * video_titel and video_title are two separate fields with separate accessors. Setting one
         * leaves the other unchanged, so each reader decides which one it uses.
         */
        private String video_titel;
        private String video_title;
        private String already_study_clicet;
        /**
         * difficulty and viedeo_difficulty are likewise independent fields; writing one never
         * fills in the other.
         */
        private String difficulty;
        private String viedeo_difficulty;
        private String img_cover_url;
        private String img_cover_url_big;
        /**
         * An int rather than a boolean; a new entry reads 0 until setIs_collect is called.
         */
        private int is_collect;
        private String video_duration;
        private String video_teacher;
        private String download_num;
        private String video_application;
        private String is_files;
        private String is_local_study;
        /**
         * An int that defaults to 0. Nothing here limits it to any set of values.
         */
        private int type;
        private String userid;
        private String video_play;
        private String video_url;
        private String gif_url;
        /**
         * An int flag like is_collect; it reads 0 until set.
         */
        private int has_pictext;
        private String is_show_deadline;
        private String video_type;
        private String catalogue_type;
        private String dir_json;
        /**
         * Defaults to 0. It is not derived from list or from any other field.
         */
        private int total_course;
        /**
         * The field and its getter share the name isChecked, while the setter is setChecked. This
         * state is written only through setChecked and starts as false.
         */
        private boolean isChecked;

        /**
         * Serialized with the entry, so writing a ListBean whose downloadEntity is non-null
         * requires that object to be serializable.
         */
        private DownloadEntity downloadEntity;

        /**
         * Defaults to false and is read through isIs_series.
         */
        private boolean is_series;

        /**
         * Returns the value exactly as set, as a String; null if never set.
         */
        public String getAlready_study_clicet() {
            return already_study_clicet;
        }

        public String getCatalogue_id() {
            return catalogue_id;
        }

        public String getCatalogue_type() {
            return catalogue_type;
        }

        public DownloadEntity getDownloadEntity() {
            return downloadEntity;
        }

        public String getDir_json() {
            return dir_json;
        }

        public int getTotal_course() {
            return total_course;
        }

        public boolean isIs_series() {
            return is_series;
        }

        public String getVideo_id() {
            return video_id;
        }

        public String getVideo_titel() {
            return video_titel;
        }

        public String getVideo_title() {
            return video_title;
        }

        public String getDifficulty() {
            return difficulty;
        }

        public String getViedeo_difficulty() {
            return viedeo_difficulty;
        }

        public String getImg_cover_url() {
            return img_cover_url;
        }

        public String getImg_cover_url_big() {
            return img_cover_url_big;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public String getVideo_teacher() {
            return video_teacher;
        }

        public String getDownload_num() {
            return download_num;
        }

        public String getVideo_application() {
            return video_application;
        }

        public String getIs_files() {
            return is_files;
        }

        public String getIs_local_study() {
            return is_local_study;
        }

        public int getType() {
            return type;
        }

        public String getUserid() {
            return userid;
        }

        public String getVideo_play() {
            return video_play;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getGif_url() {
            return gif_url;
        }

        public int getHas_pictext() {
            return has_pictext;
        }

        public String getIs_show_deadline() {
            return is_show_deadline;
        }

        public String getVideo_type() {
            return video_type;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setAlready_study_clicet(String already_study_clicet) {
            this.already_study_clicet = already_study_clicet;
        }

        public void setCatalogue_id(String catalogue_id) {
            this.catalogue_id = catalogue_id;
        }

        public void setCatalogue_type(String catalogue_type) {
            this.catalogue_type = catalogue_type;
        }

        /**
         * Assigns without this. because the parameter is named checked, so it does not shadow the
         * field isChecked.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public void setDifficulty(String difficulty) {
            this.difficulty = difficulty;
        }

        public void setDir_json(String dir_json) {
            this.dir_json = dir_json;
        }

        public void setDownloadEntity(DownloadEntity downloadEntity) {
            this.downloadEntity = downloadEntity;
        }

        public void setDownload_num(String download_num) {
            this.download_num = download_num;
        }

        public void setGif_url(String gif_url) {
            this.gif_url = gif_url;
        }

        public void setHas_pictext(int has_pictext) {
            this.has_pictext = has_pictext;
        }

        public void setImg_cover_url(String img_cover_url) {
            this.img_cover_url = img_cover_url;
        }

        public void setImg_cover_url_big(String img_cover_url_big) {
            this.img_cover_url_big = img_cover_url_big;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public void setIs_files(String is_files) {
            this.is_files = is_files;
        }

        public void setIs_local_study(String is_local_study) {
            this.is_local_study = is_local_study;
        }

        public void setIs_series(boolean is_series) {
            this.is_series = is_series;
        }

        public void setIs_show_deadline(String is_show_deadline) {
            this.is_show_deadline = is_show_deadline;
        }

        public void setTotal_course(int total_course) {
            this.total_course = total_course;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setVideo_application(String video_application) {
            this.video_application = video_application;
        }

        public void setVideo_duration(String video_duration) {
            this.video_duration = video_duration;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public void setVideo_play(String video_play) {
            this.video_play = video_play;
        }

        public void setVideo_teacher(String video_teacher) {
            this.video_teacher = video_teacher;
        }

        public void setVideo_titel(String video_titel) {
            this.video_titel = video_titel;
        }

        public void setVideo_title(String video_title) {
            this.video_title = video_title;
        }

        public void setVideo_type(String video_type) {
            this.video_type = video_type;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public void setViedeo_difficulty(String viedeo_difficulty) {
            this.viedeo_difficulty = viedeo_difficulty;
        }
    }

    // 职业方向等相关数据
    public static class Career implements Serializable {
        // 职业方向id
        private String career_id;

        /**
         * Explicitly initialized to null, the same value an uninitialized field would get, so the
         * initializer does not change behaviour.
         */
        private String career_type = null;

        // 课程数量
        private String course_number;
        // 职业方向封面
        private String cover;
        /**
         * These two share their names with the totals in SoftworeInfoBean, but the classes share
         * no code and no value is copied between them.
         */
        private String master_video_total;
        private String slave_video_total;

        // 在学人数
        private String study_number;

        // 职业方向标题
        private String title;

        /**
         * A separate id from career_id. Each has its own setter and neither is filled from the
         * other.
         */
        private String video_id;

        // 视频名称
        private String video_title;


        // 获取职业方向
        public String getCareer_id() {
            return career_id;
        }

        public String getCareer_type() {
            return career_type;
        }

        public String getCourse_number() {
            return course_number;
        }

        public String getCover() {
            return cover;
        }

        public String getSlave_video_total() {
            return slave_video_total;
        }

        public String getMaster_video_total() {
            return master_video_total;
        }

        public String getStudy_number() {
            return study_number;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo_id() {
            return video_id;
        }

        public String getVideo_title() {
            return video_title;
        }

        public void setCareer_id(String career_id) {
            this.career_id = career_id;
        }

        public void setCareer_type(String career_type) {
            this.career_type = career_type;
        }

        public void setCourse_number(String course_number) {
            this.course_number = course_number;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setSlave_video_total(String slave_video_total) {
            this.slave_video_total = slave_video_total;
        }

        public void setMaster_video_total(String master_video_total) {
            this.master_video_total = master_video_total;
        }

        public void setStudy_number(String study_number) {
            this.study_number = study_number;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public void setVideo_title(String video_title) {
            this.video_title = video_title;
        }
    }
}
