package com.ralvevel.hk.bean;

import java.io.Serializable;

import java.util.List;

public class CollectionListBean implements Serializable {
    private List<ListBean> list;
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
        private Class1Bean class_1;
        private Class2Bean class_2;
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

        public static class Class1Bean implements Serializable {
            private String img_cover_url;
            private String img_cover_url_big;
            private String video_duration;
            private String video_id;
            private String video_titel;
            private String video_application;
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

        public static class Class2Bean implements Serializable {
            private String avator;
            private String cover_url;
            private String name;
            private String now_price;
            private String video_id;
            private String price;
            private String title;

            public String getAvator() {
                return avator;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public String getCover_url() {
                return cover_url;
            }

            public void setCover_url(String cover_url) {
                this.cover_url = cover_url;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getVideo_id() {
                return video_id;
            }

            public String getNow_price() {
                return now_price;
            }

            public void setNow_price(String now_price) {
                this.now_price = now_price;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
