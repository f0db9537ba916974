/*
 * Carries one page of study results: a status pair (flag and desc), a count kept as text, paging
 * data stored both as a PageInfo object and as the separate ints page, pageSize and totalPage, and
 * three lists. Two of the lists, list and record, share the nested RecordBean type, while pgc uses
 * PgcBean. Nothing here links the fields to one another, so whichever code fills the bean decides
 * which paging form and which of the two RecordBean lists is populated. Readers should null-check
 * each list, since a list that is never set stays null.
 */
package com.ralvevel.hk.bean;

import java.util.List;

public class AlreadyStudyBean{

    private int flag;
    private String desc;

    /**
     * count is a String, unlike the int paging fields, so a caller that needs a number must parse
     * it and handle a null or non-numeric value itself.
     */
    private String count;

    /**
     * Paging also appears as the separate page, pageSize and totalPage fields below, and no code
     * here keeps the two forms in step.
     */
    private PageInfo pageInfo;

    /**
     * An int flag that reads 0 when it is never set.
     */
    private int is_vip;

    /**
     * Holds RecordBean items, the same element type as record; the two lists are independent
     * references, and setting one does not touch the other.
     */
    private List<RecordBean> list;

    /**
     * page, pageSize and totalPage are plain ints, so a missing value reads as 0; a loop such as
     * page < totalPage then does not run when both are 0.
     */
    private int page;

    private int pageSize;

    private int totalPage;

    private List<PgcBean> pgc;

    private List<RecordBean> record;

    public String getCount() {
        return count;
    }

    public String getDesc() {
        return desc;
    }

    public int getFlag() {
        return flag;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public List<RecordBean> getList() {
        return list;
    }

    public int getPage() {
        return page;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<PgcBean> getPgc() {
        return pgc;
    }

    public List<RecordBean> getRecord() {
        return record;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setList(List<RecordBean> list) {
        this.list = list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPgc(List<PgcBean> pgc) {
        this.pgc = pgc;
    }

    /**
     * Setters store the given list reference directly, so a caller that later edits that list also
     * changes what getRecord and getList return.
     */
    public void setRecord(List<RecordBean> record) {
        this.record = record;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * One item of the pgc list: type is its only int field, and every count-like value
     * (play_number, curriculum_total, study_num) and the duration are Strings, so any arithmetic
     * or sorting on them needs parsing first.
     */
    public static class PgcBean{

        private String pgc_id;
        private int type;
        private String img_cover_url;
        private String title;
        private String play_number;
        private String curriculum_total;
        private String video_id;
        private String duration;
        private String study_num;
        private String study_info;

        public String getCurriculum_total() {
            return curriculum_total;
        }

        public String getDuration() {
            return duration;
        }

        public String getImg_cover_url() {
            return img_cover_url;
        }

        public String getPgc_id() {
            return pgc_id;
        }

        public String getPlay_number() {
            return play_number;
        }

        public String getStudy_info() {
            return study_info;
        }

        public String getStudy_num() {
            return study_num;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setCurriculum_total(String curriculum_total) {
            this.curriculum_total = curriculum_total;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public void setImg_cover_url(String img_cover_url) {
            this.img_cover_url = img_cover_url;
        }

        public void setPgc_id(String pgc_id) {
            this.pgc_id = pgc_id;
        }

        public void setPlay_number(String play_number) {
            this.play_number = play_number;
        }

        public void setStudy_info(String study_info) {
            this.study_info = study_info;
        }

        public void setStudy_num(String study_num) {
            this.study_num = study_num;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }
    }

    /**
     * One study record, used by both list and record. Its counters (master_count, slave_count,
     * doc_count) and the flags is_show_deadline and root_type are ints that read 0 when never set,
     * while rate, time and video_duration stay Strings.
     */
    public static class RecordBean {

        private String root_id;
        private String video_id;
        private String cover;
        private String title;
        private String img_cover_url;
        private String updated_at;
        private String time;
        private String video_duration;
        private String uid;
        private int master_count;
        private int is_show_deadline;
        private int slave_count;
        private int doc_count;
        private int root_type;
        private String rate;
        /**
         * is_select is the only boolean here; it starts false and is exposed as
         * isIs_select/setIs_select, the accessor pair that a property named is_select gets.
         */
        private boolean is_select;

        public boolean isIs_select() {
            return is_select;
        }

        public void setIs_select(boolean is_select) {
            this.is_select = is_select;
        }

        public String getCover() {
            return cover;
        }

        public int getDoc_count() {
            return doc_count;
        }

        public String getImg_cover_url() {
            return img_cover_url;
        }

        public int getIs_show_deadline() {
            return is_show_deadline;
        }

        public int getMaster_count() {
            return master_count;
        }

        public String getRate() {
            return rate;
        }

        public String getRoot_id() {
            return root_id;
        }

        public int getRoot_type() {
            return root_type;
        }

        public int getSlave_count() {
            return slave_count;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getUid() {
            return uid;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setDoc_count(int doc_count) {
            this.doc_count = doc_count;
        }

        public void setImg_cover_url(String img_cover_url) {
            this.img_cover_url = img_cover_url;
        }

        public void setIs_show_deadline(int is_show_deadline) {
            this.is_show_deadline = is_show_deadline;
        }

        public void setMaster_count(int master_count) {
            this.master_count = master_count;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setRoot_id(String root_id) {
            this.root_id = root_id;
        }

        public void setRoot_type(int root_type) {
            this.root_type = root_type;
        }

        public void setSlave_count(int slave_count) {
            this.slave_count = slave_count;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setVideo_duration(String video_duration) {
            this.video_duration = video_duration;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }
    }
}
