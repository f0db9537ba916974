/*
 * Groups live session entries into two lists, beforeTodayStudy and todayStudy, alongside an int
 * flag, paging info and a pay type string. Each list has its own static nested item class with the
 * same field names. Each item class also has its own nested TeacherBean, and only the one under
 * TodayStudyBean carries a uid. Every method is a plain getter or setter that stores or returns
 * its field unchanged. Lists therefore come back as the same objects that were set, never copies,
 * and any list that was never set is null.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The nested classes implement Serializable on their own, since being nested gives them nothing
 * from BusinessBean.
 */
public class SubscriptLiveListBean extends BusinessBean {

    /**
     * Null until setBeforeTodayStudy runs. Its elements are BeforeTodayStudyBean, a different
     * class from the TodayStudyBean used by todayStudy, so an item cannot move from one list to
     * the other without copying each field.
     */
    private List<BeforeTodayStudyBean> beforeTodayStudy;
    /**
     * An int that reads 0 until set; it is not derived from the size of either list.
     */
    private int hasLives;
    /**
     * Null until set; nothing here updates it from the list contents.
     */
    private PageInfo page_info;
    private String payType;
    /**
     * Written with the qualified name SubscriptLiveListBean.TodayStudyBean, while the getter and
     * setter use the simple name; both refer to the same nested type.
     */
    private List<SubscriptLiveListBean.TodayStudyBean> todayStudy;

    public List<BeforeTodayStudyBean> getBeforeTodayStudy() {
        return beforeTodayStudy;
    }

    public int getHasLives() {
        return hasLives;
    }

    public PageInfo getPage_info() {
        return page_info;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * Returns the stored list itself, so sorting or removing through it changes this bean's
     * contents.
     */
    public List<TodayStudyBean> getTodayStudy() {
        return todayStudy;
    }

    /**
     * Stores the list reference as passed, so later changes the caller makes to that list show up
     * here.
     */
    public void setBeforeTodayStudy(List<BeforeTodayStudyBean> beforeTodayStudy) {
        this.beforeTodayStudy = beforeTodayStudy;
    }

    public void setHasLives(int hasLives) {
        this.hasLives = hasLives;
    }

    public void setPage_info(PageInfo page_info) {
        this.page_info = page_info;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setTodayStudy(List<TodayStudyBean> todayStudy) {
        this.todayStudy = todayStudy;
    }

    /**
     * Static, so instances are built without an outer SubscriptLiveListBean, and serializing one
     * does not pull in an outer object.
     */
    public static class BeforeTodayStudyBean implements Serializable {

        private String cover;
        /**
         * Related values use different types: isTodayStudy and recentStudyTime are ints that read
         * 0 until set, while recentStudy is a String that reads null.
         */
        private int isTodayStudy;
        private String live_course_id;
        private String name;
        private String surface_url;
        private int recentStudyTime;
        /**
         * Kept as a String, as are type and liveType; these are three separate fields and none is
         * derived from another.
         */
        private String live_status;
        private String live_small_catalog_id;
        private String small_cover;
        private String recentStudy;
        private String video_id;
        private String type;
        /**
         * lession_num, show_num and studyNum hold count-like values as text, so callers must parse
         * them before arithmetic.
         */
        private String lession_num;
        private String show_num;
        private String studyNum;
        private String id;
        private String title;
        /**
         * Stored as given; nothing here parses it into a date or time.
         */
        private String start_live_at;
        private String liveType;
        /**
         * TeacherBean here resolves to BeforeTodayStudyBean.TeacherBean, the nested class below,
         * which has no uid field. The same simple name inside TodayStudyBean means a different
         * class.
         */
        private List<TeacherBean> teacher;


        public String getCover() {
            return cover;
        }

        public int getIsTodayStudy() {
            return isTodayStudy;
        }

        public String getLive_course_id() {
            return live_course_id;
        }

        public String getName() {
            return name;
        }

        public int getRecentStudyTime() {
            return recentStudyTime;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setIsTodayStudy(int isTodayStudy) {
            this.isTodayStudy = isTodayStudy;
        }

        public void setLive_course_id(String live_course_id) {
            this.live_course_id = live_course_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRecentStudyTime(int recentStudyTime) {
            this.recentStudyTime = recentStudyTime;
        }

        public String getSurface_url() {
            return surface_url;
        }

        public void setSurface_url(String surface_url) {
            this.surface_url = surface_url;
        }

        public String getLive_status() {
            return live_status;
        }

        public void setLive_status(String live_status) {
            this.live_status = live_status;
        }

        public String getLive_small_catalog_id() {
            return live_small_catalog_id;
        }

        public void setLive_small_catalog_id(String live_small_catalog_id) {
            this.live_small_catalog_id = live_small_catalog_id;
        }

        public String getSmall_cover() {
            return small_cover;
        }

        public void setSmall_cover(String small_cover) {
            this.small_cover = small_cover;
        }

        public String getRecentStudy() {
            return recentStudy;
        }

        public void setRecentStudy(String recentStudy) {
            this.recentStudy = recentStudy;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLession_num() {
            return lession_num;
        }

        public void setLession_num(String lession_num) {
            this.lession_num = lession_num;
        }

        public String getShow_num() {
            return show_num;
        }

        public void setShow_num(String show_num) {
            this.show_num = show_num;
        }

        public String getStudyNum() {
            return studyNum;
        }

        public void setStudyNum(String studyNum) {
            this.studyNum = studyNum;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStart_live_at() {
            return start_live_at;
        }

        public void setStart_live_at(String start_live_at) {
            this.start_live_at = start_live_at;
        }

        public String getLiveType() {
            return liveType;
        }

        public void setLiveType(String liveType) {
            this.liveType = liveType;
        }

        /**
         * Returns the stored list, or null if setTeacher was never called.
         */
        public List<TeacherBean> getTeacher() {
            return teacher;
        }

        public void setTeacher(List<TeacherBean> teacher) {
            this.teacher = teacher;
        }

        /**
         * Distinct from TodayStudyBean.TeacherBean despite the same name; code outside either item
         * class must qualify the name to pick one.
         */
        public static class TeacherBean implements Serializable {
            private String avator;
            private String name;

            public String getAvator() {
                return avator;
            }

            public String getName() {
                return name;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * Static, with the same field names and types as BeforeTodayStudyBean except that teacher
     * holds a different TeacherBean. It is a separate class, so changes to one class's fields do
     * not carry over to the other.
     */
    public static class TodayStudyBean implements Serializable {

        /**
         * As in BeforeTodayStudyBean, the ints read 0 and the Strings read null until their
         * setters run.
         */
        private int recentStudyTime;
        private int isTodayStudy;
        private String live_status;
        private String cover;
        private String live_course_id;
        private String name;
        private String surface_url;
        private String small_cover;
        private String recentStudy;
        private String start_live_at;
        private String live_small_catalog_id;
        private String video_id;
        private String type;
        private String lession_num;
        private String show_num;
        private String studyNum;
        private String id;
        private String title;
        private String liveType;

        /**
         * Resolves to TodayStudyBean.TeacherBean below, the variant that also has uid; a list of
         * BeforeTodayStudyBean.TeacherBean cannot be passed to setTeacher here.
         */
        private List<TeacherBean> teacher;

        public int getRecentStudyTime() {
            return recentStudyTime;
        }

        public int getIsTodayStudy() {
            return isTodayStudy;
        }

        public String getLive_status() {
            return live_status;
        }

        public String getCover() {
            return cover;
        }

        public String getLive_course_id() {
            return live_course_id;
        }

        public String getName() {
            return name;
        }

        public String getSurface_url() {
            return surface_url;
        }

        public String getSmall_cover() {
            return small_cover;
        }

        public String getRecentStudy() {
            return recentStudy;
        }

        public String getStart_live_at() {
            return start_live_at;
        }

        public String getLive_small_catalog_id() {
            return live_small_catalog_id;
        }

        public String getVideo_id() {
            return video_id;
        }

        public String getType() {
            return type;
        }

        public String getLession_num() {
            return lession_num;
        }

        public String getShow_num() {
            return show_num;
        }

        public String getStudyNum() {
            return studyNum;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getLiveType() {
            return liveType;
        }

        public void setRecentStudyTime(int recentStudyTime) {
            this.recentStudyTime = recentStudyTime;
        }

        public void setIsTodayStudy(int isTodayStudy) {
            this.isTodayStudy = isTodayStudy;
        }

        public void setLive_status(String live_status) {
            this.live_status = live_status;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setLive_course_id(String live_course_id) {
            this.live_course_id = live_course_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSurface_url(String surface_url) {
            this.surface_url = surface_url;
        }

        public void setSmall_cover(String small_cover) {
            this.small_cover = small_cover;
        }

        public void setRecentStudy(String recentStudy) {
            this.recentStudy = recentStudy;
        }

        public void setStart_live_at(String start_live_at) {
            this.start_live_at = start_live_at;
        }

        public void setLive_small_catalog_id(String live_small_catalog_id) {
            this.live_small_catalog_id = live_small_catalog_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setLession_num(String lession_num) {
            this.lession_num = lession_num;
        }

        public void setShow_num(String show_num) {
            this.show_num = show_num;
        }

        public void setStudyNum(String studyNum) {
            this.studyNum = studyNum;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLiveType(String liveType) {
            this.liveType = liveType;
        }

        /**
         * Returns the stored list itself, or null if it was never set.
         */
        public List<TeacherBean> getTeacher() {
            return teacher;
        }

        public void setTeacher(List<TeacherBean> teacher) {
            this.teacher = teacher;
        }

        /**
         * Adds uid to the avator and name fields found in the other TeacherBean. Neither class
         * extends the other, so converting between them is done field by field.
         */
        public static class TeacherBean implements Serializable {
            private String avator;
            private String name;
            private String uid;//讲师的id

            public String getAvator() {
                return avator;
            }

            public String getName() {
                return name;
            }

            public String getUid() {
                return uid;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Stores the value as given; nothing checks it against any other id in this bean.
             */
            public void setUid(String uid) {
                this.uid = uid;
            }
        }
    }
}
