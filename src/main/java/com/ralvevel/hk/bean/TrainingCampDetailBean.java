/*
 * Holds a training camp's descriptive data and its share data. The outer bean only pairs a
 * CampDetailInfo with a ShareDataBean, and CampDetailInfo carries title, schedule, price and
 * enrolment fields. Every method stores or returns a reference unchanged, with nothing derived or
 * checked.
 */
package com.ralvevel.hk.bean;

public class TrainingCampDetailBean {

    private CampDetailInfo info;
    private ShareDataBean share;

    public CampDetailInfo getInfo() {
        return info;
    }

    public ShareDataBean getShare() {
        return share;
    }

    public void setInfo(CampDetailInfo info) {
        this.info = info;
    }

    public void setShare(ShareDataBean share) {
        this.share = share;
    }

    /**
     * TrainingCampConfirmOrderBean also holds this type, so adding, removing or renaming a field
     * here changes that bean's shape too.
     */
    public static class CampDetailInfo {

        /**
         * can_fullback is a String, not a boolean, so callers must compare its text.
         */
        private String can_fullback;
        private String difficult_level;
        private String end;
        /**
         * entry_num and entry_num_int are stored separately and no setter converts one into the
         * other, so they can disagree unless both are set.
         */
        private String entry_num;
        private int entry_num_int;
        private String image_url;
        private String long_detail;
        /**
         * prefix_price and price are Strings, so any numeric use needs parsing by the caller,
         * which fails on null or non-numeric text.
         */
        private String prefix_price;
        private String price;
        /**
         * start and start_time are separate fields that nothing keeps in step; setting one leaves
         * the other as it was.
         */
        private String start;
        /**
         * start_time is a boxed Long, so it is null until set; unboxing getStart_time() into a
         * long while it is null throws NullPointerException.
         */
        private Long start_time;
        private String time;
        private String title;
        private String train_id;

        public String getCan_fullback() {
            return can_fullback;
        }

        public String getDifficult_level() {
            return difficult_level;
        }

        public String getEnd() {
            return end;
        }

        public String getEntry_num() {
            return entry_num;
        }

        public int getEntry_num_int() {
            return entry_num_int;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getLong_detail() {
            return long_detail;
        }

        public String getPrefix_price() {
            return prefix_price;
        }

        public String getPrice() {
            return price;
        }

        public String getStart() {
            return start;
        }

        public Long getStart_time() {
            return start_time;
        }

        public String getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public String getTrain_id() {
            return train_id;
        }

        public void setCan_fullback(String can_fullback) {
            this.can_fullback = can_fullback;
        }

        public void setDifficult_level(String difficult_level) {
            this.difficult_level = difficult_level;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public void setEntry_num(String entry_num) {
            this.entry_num = entry_num;
        }

        public void setEntry_num_int(int entry_num_int) {
            this.entry_num_int = entry_num_int;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setLong_detail(String long_detail) {
            this.long_detail = long_detail;
        }

        public void setPrefix_price(String prefix_price) {
            this.prefix_price = prefix_price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setStart_time(Long start_time) {
            this.start_time = start_time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTrain_id(String train_id) {
            this.train_id = train_id;
        }
    }
}
