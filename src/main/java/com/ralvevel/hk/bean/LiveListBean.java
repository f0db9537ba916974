/*
 * Holds a page of live course items and an int totalPage. Each ListBean holds a live course's ids,
 * texts, prices, teacher details, a redirect and int flags and times, and
 * HomeClassBean.ClassifyBean6 reuses this same item type in its own list. Every accessor only
 * stores or returns a field, so int fields read 0 and references read null until set. Setters keep
 * the references they are given.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class LiveListBean implements Serializable {
    private List<ListBean> list;
    /**
     * Defaults to 0 when never set.
     */
    private int totalPage;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Shared with HomeClassBean.ClassifyBean6, so adding, removing or retyping a field here
     * changes that list's items and the serialized form of both beans.
     */
    public static class ListBean implements Serializable {
        /**
         * course_id and id are Strings while video_id is an int, so comparing ids across them
         * needs a conversion.
         */
        private String course_id;
        private String end_desc;
        /**
         * is_in_a_hour and is_in_live_time are int flags, not booleans, and both read 0 when
         * unset.
         */
        private int is_in_a_hour;
        private int is_in_live_time;
        /**
         * An int whose values are not checked or limited by any code in this class.
         */
        private int live_status;
        private String name;
        /**
         * Kept apart from the int start_live_at. Setting one never updates the other, so they can
         * disagree.
         */
        private String start_live_at_str;
        private String surface_url;
        private String teacher_avator;
        private String teacher_name;
        private String id;
        /**
         * Named in camel case, unlike its snake_case neighbours, and an int that defaults to 0.
         */
        private int isEnroll;
        /**
         * price_desc and price are both Strings that are set separately, so price must be parsed
         * before any arithmetic.
         */
        private String price_desc;
        private String view;
        private int lession_num;
        private String price;
        /**
         * Null when no redirect is set, so callers must check before following it.
         */
        private H5HandleBean redirect;
        private String tag_left_up;
        /**
         * An int, paired with the String end_live_at_str and not linked to it.
         */
        private int end_live_at;
        private String end_live_at_str;
        /**
         * An int flag that defaults to 0 when unset.
         */
        private int is_charge;
        /**
         * An int, so its range is that of a Java int. It is set independently of
         * start_live_at_str.
         */
        private int start_live_at;
        private String teacher_id;
        /**
         * An int here but a String in HomeClassBean.ClassBBean.ListBean.
         */
        private int video_id;

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getEnd_desc() {
            return end_desc;
        }

        public void setEnd_desc(String end_desc) {
            this.end_desc = end_desc;
        }

        public int getIs_in_a_hour() {
            return is_in_a_hour;
        }

        public void setIs_in_a_hour(int is_in_a_hour) {
            this.is_in_a_hour = is_in_a_hour;
        }

        public int getIs_in_live_time() {
            return is_in_live_time;
        }

        public void setIs_in_live_time(int is_in_live_time) {
            this.is_in_live_time = is_in_live_time;
        }

        public int getLive_status() {
            return live_status;
        }

        public void setLive_status(int live_status) {
            this.live_status = live_status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getStart_live_at_str() {
            return start_live_at_str;
        }

        public void setStart_live_at_str(String start_live_at_str) {
            this.start_live_at_str = start_live_at_str;
        }

        public String getSurface_url() {
            return surface_url;
        }

        public void setSurface_url(String surface_url) {
            this.surface_url = surface_url;
        }

        public String getTeacher_avator() {
            return teacher_avator;
        }

        public void setTeacher_avator(String teacher_avator) {
            this.teacher_avator = teacher_avator;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsEnroll() {
            return isEnroll;
        }

        public void setIsEnroll(int isEnroll) {
            this.isEnroll = isEnroll;
        }

        public String getPrice_desc() {
            return price_desc;
        }

        public void setPrice_desc(String price_desc) {
            this.price_desc = price_desc;
        }

        public String getView() {
            return view;
        }

        public void setView(String view) {
            this.view = view;
        }

        public int getLession_num() {
            return lession_num;
        }

        public void setLession_num(int lession_num) {
            this.lession_num = lession_num;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public H5HandleBean getRedirect() {
            return redirect;
        }

        public void setRedirect(H5HandleBean redirect) {
            this.redirect = redirect;
        }

        public String getTag_left_up() {
            return tag_left_up;
        }

        public void setTag_left_up(String tag_left_up) {
            this.tag_left_up = tag_left_up;
        }

        public int getEnd_live_at() {
            return end_live_at;
        }

        public void setEnd_live_at(int end_live_at) {
            this.end_live_at = end_live_at;
        }

        public String getEnd_live_at_str() {
            return end_live_at_str;
        }

        public void setEnd_live_at_str(String end_live_at_str) {
            this.end_live_at_str = end_live_at_str;
        }

        public int getIs_charge() {
            return is_charge;
        }

        public void setIs_charge(int is_charge) {
            this.is_charge = is_charge;
        }

        public int getStart_live_at() {
            return start_live_at;
        }

        public void setStart_live_at(int start_live_at) {
            this.start_live_at = start_live_at;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public int getVideo_id() {
            return video_id;
        }

        public void setVideo_id(int video_id) {
            this.video_id = video_id;
        }
    }
}
