/*
 * Carries live course search results: a list of course entries, the filter and order options that
 * come with them, and paging data. ListBean describes one course and keeps nearly every value as a
 * String, including prices, counts and times. It also holds a nested list of TeacherBean for its
 * teachers. PageInfoBean holds four int paging counters. All members are plain fields behind
 * getters and setters that store and return values as given, with no parsing or checks.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, as do PageInfoBean, ListBean and TeacherBean, so whole instances,
 * teacher lists included, can go through Java serialization as long as the list and PageInfo
 * objects they hold can too.
 */
public class SearchLiveCourseBean implements Serializable {

        /**
         * Typed as PageInfo, which is a different type from the nested PageInfoBean declared
         * below; setPage_info accepts only PageInfo.
         */
        private PageInfo page_info;
        private List<FiltrateChildrenBean> filter_list;
        /**
         * Shares the OrderListBean element type with the order_list in SearchArticleBean.
         */
        private List<SearchRecommendBean.OrderListBean> order_list;
        /**
         * Refers to the nested ListBean below, not to any other class's ListBean.
         */
        private List<ListBean> list;

        /**
         * Returns null until setPage_info is called; nothing creates a default.
         */
        public PageInfo getPage_info() {
            return page_info;
        }

        public List<FiltrateChildrenBean> getFilter_list() {
            return filter_list;
        }

        public List<SearchRecommendBean.OrderListBean> getOrder_list() {
            return order_list;
        }


        /**
         * Returns the stored list itself, or null if setList was never called.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setPage_info(PageInfo page_info) {
            this.page_info = page_info;
        }

        public void setFilter_list(List<FiltrateChildrenBean> filter_list) {
            this.filter_list = filter_list;
        }

        public void setOrder_list(List<SearchRecommendBean.OrderListBean> order_list) {
            this.order_list = order_list;
        }


        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Four int paging counters, each 0 until set. Nothing here keeps them consistent. For
         * example, total_count 45 with page_size 20 needs 3 pages, but page_total reads 3 only if
         * whoever filled the bean set it to 3.
         */
        public static class PageInfoBean implements Serializable {

            private int total_count;
            private int page_total;
            private int current_page;
            private int page_size;

            public int getTotal_count() {
                return total_count;
            }

            public int getPage_total() {
                return page_total;
            }

            public int getCurrent_page() {
                return current_page;
            }

            public int getPage_size() {
                return page_size;
            }

            public void setTotal_count(int total_count) {
                this.total_count = total_count;
            }

            public void setPage_total(int page_total) {
                this.page_total = page_total;
            }

            public void setCurrent_page(int current_page) {
                this.current_page = current_page;
            }

            public void setPage_size(int page_size) {
                this.page_size = page_size;
            }
        }


        /**
         * One live course result. Values that look numeric, such as price, price_all,
         * enrolment_people, lession_num, view and show_num, are Strings, so callers must parse
         * them and handle null or non-numeric text themselves.
         */
        public static class ListBean implements Serializable {

            private String video_id;
            private String id;
            /**
             * Kept as a String, not a boolean; no code here says which text means charged.
             */
            private String is_charge;
            private String name;
            private String descript;
            private String live_course_id;
            private String klass;
            private String level;
            private String price;
            private String price_all;
            private String enrolment_people;
            /**
             * One entry carries several ids (id, video_id, live_course_id and this one), each a
             * separate String, and no link between them is checked.
             */
            private String live_small_catalog_id;
            /**
             * The two time fields, liveTime and start_live_at, are kept side by side as strings
             * with no conversion between them.
             */
            private String liveTime;
            private String start_live_at;
            private String live_status;
            private String cover;
            /**
             * Teacher data exists twice: as the single name and uid strings here and as the
             * teacher list of TeacherBean. Nothing keeps the two in step.
             */
            private String teacherName;
            private String teacherUid;
            private String filter_class;
            private String lessionAndLike;
            /**
             * A String here, while RemarkHomeBean.ListBean keeps its type as an int.
             */
            private String type;
            private String lession_num;
            private String view;
            private String show_num;

            /**
             * Declared apart from the other fields, with their getters right after; their setters
             * sit at the end of the class with the rest.
             */
            private String avator;
            private String surface_url;

            public String getAvator() {
                return avator;
            }



            public String getSurface_url() {
                return surface_url;
            }

            /**
             * Each TeacherBean holds its own uid, avator and name strings. The getter hands back
             * this list itself, so changes to it show in this entry.
             */
            private List<TeacherBean> teacher;
            private String label;

            public String getVideo_id() {
                return video_id;
            }

            public String getId() {
                return id;
            }

            public List<TeacherBean> getTeacher() {
                return teacher;
            }

            public String getIs_charge() {
                return is_charge;
            }

            public String getName() {
                return name;
            }

            public String getDescript() {
                return descript;
            }

            public String getLive_course_id() {
                return live_course_id;
            }

            public String getKlass() {
                return klass;
            }

            public String getLabel() {
                return label;
            }

            public String getLevel() {
                return level;
            }

            public String getPrice_all() {
                return price_all;
            }

            public String getPrice() {
                return price;
            }

            public String getEnrolment_people() {
                return enrolment_people;
            }

            public String getLive_small_catalog_id() {
                return live_small_catalog_id;
            }

            public String getLiveTime() {
                return liveTime;
            }

            public String getStart_live_at() {
                return start_live_at;
            }


            /**
             * Returns the raw status string; no mapping to states is defined here.
             */
            public String getLive_status() {
                return live_status;
            }

            public String getCover() {
                return cover;
            }

            public String getFilter_class() {
                return filter_class;
            }

            public String getLessionAndLike() {
                return lessionAndLike;
            }

            public String getType() {
                return type;
            }

            public String getLession_num() {
                return lession_num;
            }

            public String getView() {
                return view;
            }

            public String getShow_num() {
                return show_num;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getTeacherUid() {
                return teacherUid;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTeacher(List<TeacherBean> teacher) {
                this.teacher = teacher;
            }

            public void setIs_charge(String is_charge) {
                this.is_charge = is_charge;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setDescript(String descript) {
                this.descript = descript;
            }

            public void setLive_course_id(String live_course_id) {
                this.live_course_id = live_course_id;
            }

            public void setKlass(String klass) {
                this.klass = klass;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setPrice_all(String price_all) {
                this.price_all = price_all;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setEnrolment_people(String enrolment_people) {
                this.enrolment_people = enrolment_people;
            }

            public void setLive_small_catalog_id(String live_small_catalog_id) {
                this.live_small_catalog_id = live_small_catalog_id;
            }

            public void setLiveTime(String liveTime) {
                this.liveTime = liveTime;
            }

            public void setStart_live_at(String start_live_at) {
                this.start_live_at = start_live_at;
            }


            public void setLive_status(String live_status) {
                this.live_status = live_status;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setFilter_class(String filter_class) {
                this.filter_class = filter_class;
            }

            public void setLessionAndLike(String lessionAndLike) {
                this.lessionAndLike = lessionAndLike;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setLession_num(String lession_num) {
                this.lession_num = lession_num;
            }

            public void setView(String view) {
                this.view = view;
            }

            public void setShow_num(String show_num) {
                this.show_num = show_num;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public void setTeacherUid(String teacherUid) {
                this.teacherUid = teacherUid;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public void setSurface_url(String surface_url) {
                this.surface_url = surface_url;
            }

            /**
             * One teacher of a course, with uid, avator and name strings stored as given.
             */
            public static class TeacherBean implements Serializable {

                private String uid;
                private String avator;
                private String name;

                public String getUid() {
                    return uid;
                }

                public String getAvator() {
                    return avator;
                }

                public String getName() {
                    return name;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public void setAvator(String avator) {
                    this.avator = avator;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
}
