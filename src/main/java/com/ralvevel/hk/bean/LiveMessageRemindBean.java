/*
 * Carries one live-session reminder record as fifteen text fields: ids, cover images, up to two
 * teacher names and avatars, category ids and a charge flag. Unlike LiveDataBean's sections, every
 * value here is a String, including ids and is_charge. A flag check therefore compares text, for
 * example "1".equals(getIs_charge()), and an unset field is null rather than 0.
 */
package com.ralvevel.hk.bean;

public class LiveMessageRemindBean extends BusinessBean {

    private String avator;
    /**
     * The second teacher's avatar and name (avatorTwo, teacherNameTwo) are independent of the
     * first pair. Either may be null while the first pair is filled.
     */
    private String avatorTwo;
    private String class_id;
    private String detail_cover;
    private String filter_class;
    private String id;
    private String is_charge;
    private String live_course_id;
    private String nowTid;
    private String small_cover;
    private String teacherName;
    private String teacherNameTwo;
    /**
     * tid, tidTwo and nowTid are three separate Strings. Nothing in the bean keeps them consistent
     * or derives one from another.
     */
    private String tid;
    private String tidTwo;
    private String title;

    public String getAvator() {
        return avator;
    }

    public String getAvatorTwo() {
        return avatorTwo;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getDetail_cover() {
        return detail_cover;
    }

    public String getFilter_class() {
        return filter_class;
    }

    public String getId() {
        return id;
    }

    public String getIs_charge() {
        return is_charge;
    }

    public String getLive_course_id() {
        return live_course_id;
    }

    public String getNowTid() {
        return nowTid;
    }

    public String getSmall_cover() {
        return small_cover;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherNameTwo() {
        return teacherNameTwo;
    }

    public String getTid() {
        return tid;
    }

    public String getTidTwo() {
        return tidTwo;
    }

    public String getTitle() {
        return title;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public void setAvatorTwo(String avatorTwo) {
        this.avatorTwo = avatorTwo;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public void setDetail_cover(String detail_cover) {
        this.detail_cover = detail_cover;
    }

    public void setFilter_class(String filter_class) {
        this.filter_class = filter_class;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_charge(String is_charge) {
        this.is_charge = is_charge;
    }

    public void setLive_course_id(String live_course_id) {
        this.live_course_id = live_course_id;
    }

    public void setNowTid(String nowTid) {
        this.nowTid = nowTid;
    }

    public void setSmall_cover(String small_cover) {
        this.small_cover = small_cover;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherNameTwo(String teacherNameTwo) {
        this.teacherNameTwo = teacherNameTwo;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTidTwo(String tidTwo) {
        this.tidTwo = tidTwo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
