/*
 * Holds one page of ListBean rows plus total_page. Each row carries an int type and two payload
 * objects. class_1 is a Class1Bean of video fields (cover URLs, duration, id, video_titel,
 * video_application, viedeo_difficulty), and class_2 is a Class2Bean. The three row fields have
 * separate setters, and nothing in this class ties type to which payload is filled.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class CollectionListBean implements Serializable {
    private List<ListBean> list;
    /**
     * This reads 0 when never set. The class never compares it with the size of list.
     */
    private int total_page;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public static class ListBean implements Serializable {
        /**
         * Either payload may be null, so readers must null-check class_1 and class_2 before use
         * rather than rely on type alone.
         */
        private Class1Bean class_1;
        private Class2Bean class_2;
        /**
         * This defaults to 0 when never set, and any int is accepted.
         */
        private int type;

        public Class1Bean getClass_1() {
            return class_1;
        }

        public void setClass_1(Class1Bean class_1) {
            this.class_1 = class_1;
        }

        public Class2Bean getClass_2() {
            return class_2;
        }

        public void setClass_2(Class2Bean class_2) {
            this.class_2 = class_2;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Every field here is a String, video_duration included, so any time arithmetic requires
         * parsing it first.
         */
        public static class Class1Bean implements Serializable {
            private String img_cover_url;
            /**
             * This sits beside img_cover_url as a second, separate URL, and setting one does not
             * change the other.
             */
            private String img_cover_url_big;
            private String video_duration;
            private String video_id;
            private String video_titel;
            private String video_application;
            /**
             * This is free text, with no check of allowed values.
             */
            private String viedeo_difficulty;

            public String getImg_cover_url() {
                return img_cover_url;
            }

            public void setImg_cover_url(String img_cover_url) {
                this.img_cover_url = img_cover_url;
            }

            public String getImg_cover_url_big() {
                return img_cover_url_big;
            }

            public void setImg_cover_url_big(String img_cover_url_big) {
                this.img_cover_url_big = img_cover_url_big;
            }

            public String getVideo_duration() {
                return video_duration;
            }

            public void setVideo_duration(String video_duration) {
                this.video_duration = video_duration;
            }

            public String getVideo_id() {
                return video_id;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public String getVideo_titel() {
                return video_titel;
            }

            public void setVideo_titel(String video_titel) {
                this.video_titel = video_titel;
            }

            public String getVideo_application() {
                return video_application;
            }

            public void setVideo_application(String video_application) {
                this.video_application = video_application;
            }

            public String getViedeo_difficulty() {
                return viedeo_difficulty;
            }

            public void setViedeo_difficulty(String viedeo_difficulty) {
                this.viedeo_difficulty = viedeo_difficulty;
            }
        }

        /** A collected paid course: the same fields as a course row of PgcBean. */
        public static class Class2Bean extends PgcBean.CourseListBean {
        }
    }
}
