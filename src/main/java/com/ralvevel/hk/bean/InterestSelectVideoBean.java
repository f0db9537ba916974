/*
 * Holds a page of interest-matched videos: a BusinessBean carrying a list of ListBean video
 * entries, a count string, an int total_page and a list of SoftwareBean entries. Each SoftwareBean
 * describes a software item with a name, counts, an image URL, a route id and an H5HandleBean
 * redirect. SoftwareBean also nests RedirectBean, which pairs a class name with ListBeanX
 * name-value parameters. ListBean holds the fields of one video and uses Gson's SerializedName so
 * that the key class, a Java keyword, lands in classX. All accessors are plain field reads and
 * writes.
 */
package com.ralvevel.hk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @ Describe 描述: 感兴趣的视频
 */
public class InterestSelectVideoBean extends BusinessBean {
    /**
     * Null until set, so a list that was never set returns null, while an empty page returns an
     * empty list.
     */
    private List<ListBean> list;
    /**
     * The count is a String while total_page is an int, so comparing them means parsing count
     * first; Integer.parseInt throws NumberFormatException on a null or non-numeric value.
     */
    private String count;
    /**
     * Defaults to 0 when never set; a check such as page < total_page then fails even for page 1,
     * which reads as no further pages.
     */
    private int total_page;
    private List<SoftwareBean> software;

    public String getCount() {
        return count;
    }

    public List<ListBean> getList() {
        return list;
    }

    public List<SoftwareBean> getSoftware() {
        return software;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setSoftware(List<SoftwareBean> software) {
        this.software = software;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public static class SoftwareBean {
        private String name;
        /**
         * study_num and the two video totals are Strings, not ints, so arithmetic on them needs
         * parsing; joining master_video_total "3" and slave_video_total "4" with + gives "34", not
         * 7.
         */
        private String study_num;
        private String small_img_url;
        private String master_video_total;
        private String route_id;
        private String slave_video_total;
        private H5HandleBean redirect;

        public String getMaster_video_total() {
            return master_video_total;
        }

        public String getName() {
            return name;
        }

        public H5HandleBean getRedirect() {
            return redirect;
        }

        public String getRoute_id() {
            return route_id;
        }

        public String getSlave_video_total() {
            return slave_video_total;
        }

        public String getSmall_img_url() {
            return small_img_url;
        }

        public String getStudy_num() {
            return study_num;
        }

        public void setMaster_video_total(String master_video_total) {
            this.master_video_total = master_video_total;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRedirect(H5HandleBean redirect) {
            this.redirect = redirect;
        }

        public void setRoute_id(String route_id) {
            this.route_id = route_id;
        }

        public void setSlave_video_total(String slave_video_total) {
            this.slave_video_total = slave_video_total;
        }

        public void setSmall_img_url(String small_img_url) {
            this.small_img_url = small_img_url;
        }

        public void setStudy_num(String study_num) {
            this.study_num = study_num;
        }

        /**
         * Groups a target class name with a plain List of ListBeanX parameters, which keeps
         * entries in the order given and keeps any duplicates.
         */
        public static class RedirectBean {

            private String class_name;
            private List<ListBeanX> list;

            public String getClass_name() {
                return class_name;
            }

            public List<ListBeanX> getList() {
                return list;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }

            public void setList(List<ListBeanX> list) {
                this.list = list;
            }

            /**
             * Each entry is one name-value pair, both Strings, and nothing here stops two entries
             * from sharing a parameter_name.
             */
            public static class ListBeanX {

                private String parameter_name;
                private String value;

                public String getParameter_name() {
                    return parameter_name;
                }

                public String getValue() {
                    return value;
                }

                public void setParameter_name(String parameter_name) {
                    this.parameter_name = parameter_name;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }
    }

    public static class ListBean {
        /**
         * type and the other int fields stay at 0 when Gson finds no matching key, and a reader
         * cannot tell that apart from an explicit 0.
         */
        private int type;
        private String video_id;
        private String class_name;
        /**
         * Duration is a String as delivered, so ordering videos by length needs parsing; plain
         * string comparison sorts "9" after "10".
         */
        private String video_duration;
        private String img_cover_url;
        private int is_collect;
        private int total_course;
        private int update_course;
        private int has_pictext;
        private int collection;
        /**
         * Like is_collect and has_pictext, this is an int flag whose meaning the bean does not
         * define, so compare it against the values sent rather than treating it as a boolean.
         */
        private int is_end;
        private String gif_url;
        private String video_titel;
        /**
         * Held in an int, so multiplying it by 1000 in int arithmetic overflows once the value
         * exceeds 2147483; widen it to long first.
         */
        private int opened_at;
        private String video_play;
        private String viedeo_difficulty;
        /**
         * Gson maps the JSON key class here because class is a reserved word and cannot name a
         * Java field; without the annotation classX would stay 0 unless the JSON also had a classX
         * key.
         */
        @SerializedName("class")
        private int classX;
        private String video_application;

        /**
         * Returns the value read from the class key, not the runtime class of this object.
         */
        public int getClassX() {
            return classX;
        }

        public String getClass_name() {
            return class_name;
        }

        public int getCollection() {
            return collection;
        }

        public String getGif_url() {
            return gif_url;
        }

        public int getHas_pictext() {
            return has_pictext;
        }

        public String getImg_cover_url() {
            return img_cover_url;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public int getIs_end() {
            return is_end;
        }

        public int getOpened_at() {
            return opened_at;
        }

        public int getTotal_course() {
            return total_course;
        }

        public int getType() {
            return type;
        }

        public int getUpdate_course() {
            return update_course;
        }

        public String getVideo_application() {
            return video_application;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public String getVideo_id() {
            return video_id;
        }

        public String getVideo_play() {
            return video_play;
        }

        public String getVideo_titel() {
            return video_titel;
        }

        public String getViedeo_difficulty() {
            return viedeo_difficulty;
        }

        public void setClassX(int classX) {
            this.classX = classX;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public void setCollection(int collection) {
            this.collection = collection;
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

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public void setIs_end(int is_end) {
            this.is_end = is_end;
        }

        public void setOpened_at(int opened_at) {
            this.opened_at = opened_at;
        }

        public void setTotal_course(int total_course) {
            this.total_course = total_course;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdate_course(int update_course) {
            this.update_course = update_course;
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

        public void setVideo_titel(String video_titel) {
            this.video_titel = video_titel;
        }

        public void setViedeo_difficulty(String viedeo_difficulty) {
            this.viedeo_difficulty = viedeo_difficulty;
        }
    }
}
