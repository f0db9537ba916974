/*
 * Holds a PageInfo and a list of Bean entries, each describing one video by id, title, cover
 * images, duration, difficulty, URL, and collect and course values. The outer class extends
 * BaseBusinessBean, and both it and Bean implement Serializable. Writing the object out therefore
 * needs every Bean and the PageInfo to be serializable. Each level's toString builds a one-line
 * text dump, with every Bean's own toString nested inside the outer one.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;
import java.util.List;

public class HomeListBean extends BaseBusinessBean implements Serializable{

private PageInfo pageInfo;
private List<Bean> list;

public PageInfo getPageInfo() {
    return pageInfo;
}

public void setPageInfo(PageInfo pageInfo) {
    this.pageInfo = pageInfo;
}

public List<Bean> getList() {
    return list;
}

public void setList(List<Bean> list) {
    this.list = list;
}

    @Override
    public String toString() {
        // The concatenation calls the toString of pageInfo and of list, which calls Bean.toString
        // for each element. A null field prints as null instead of throwing; for example, an unset
        // pageInfo with an empty ArrayList yields HomeListBean{pageInfo=null, list=[]}.
        return "HomeListBean{" +
                "pageInfo=" + pageInfo +
                ", list=" + list +
                '}';
    }

    public static class Bean implements Serializable {

        private String video_id;
        /**
         * Names such as video_titel and viedeo_difficulty are spelled the same way in the field,
         * the getter and the setter, so all three must change together.
         */
        private String video_titel;
        private String img_cover_url;
        private String video_duration;
        private String viedeo_difficulty;
        private String video_url;
        private String video_application;
        private String img_cover_url_big;
        /**
         * is_collect, has_pictext and total_course are ints that read 0 when unset. is_end and
         * video_total are Strings, so they are null until set and are not numbers here.
         */
        private int is_collect;
        private int has_pictext;
        private String video_play;
        private int total_course;
        private String is_end;
        private String video_total;
        /**
         * The only boolean field. Its getter, isIs_normal_video, is the is-prefix applied to the
         * field name, and the field reads false until set.
         */
        private boolean is_normal_video;

        public int getHas_pictext() {
            return has_pictext;
        }

        public void setHas_pictext(int has_pictext) {
            this.has_pictext = has_pictext;
        }

        public String getVideo_play() {
            return video_play;
        }

        public void setVideo_play(String video_play) {
            this.video_play = video_play;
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

        public String getImg_cover_url() {
            return img_cover_url;
        }

        public void setImg_cover_url(String img_cover_url) {
            this.img_cover_url = img_cover_url;
        }

        public String getVideo_duration() {
            return video_duration;
        }

        public void setVideo_duration(String video_duration) {
            this.video_duration = video_duration;
        }

        public String getViedeo_difficulty() {
            return viedeo_difficulty;
        }

        public void setViedeo_difficulty(String viedeo_difficulty) {
            this.viedeo_difficulty = viedeo_difficulty;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getVideo_application() {
            return video_application;
        }

        public void setVideo_application(String video_application) {
            this.video_application = video_application;
        }

        public String getImg_cover_url_big() {
            return img_cover_url_big;
        }

        public void setImg_cover_url_big(String img_cover_url_big) {
            this.img_cover_url_big = img_cover_url_big;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public int getTotal_course() {
            return total_course;
        }

        public void setTotal_course(int total_course) {
            this.total_course = total_course;
        }

        public String getIs_end() {
            return is_end;
        }

        public void setIs_end(String is_end) {
            this.is_end = is_end;
        }

        public String getVideo_total() {
            return video_total;
        }

        public void setVideo_total(String video_total) {
            this.video_total = video_total;
        }

        public boolean isIs_normal_video() {
            return is_normal_video;
        }

        public void setIs_normal_video(boolean is_normal_video) {
            this.is_normal_video = is_normal_video;
        }

        @Override
        public String toString() {
            // String fields are wrapped in single quotes while int and boolean fields are not. For
            // example, video_id "7" with is_collect 1 prints as Bean{video_id='7', ...
            // is_collect=1 ...}, and an unset String prints as 'null'.
            return "Bean{" +
                    "video_id='" + video_id + '\'' +
                    ", video_titel='" + video_titel + '\'' +
                    ", img_cover_url='" + img_cover_url + '\'' +
                    ", video_duration='" + video_duration + '\'' +
                    ", viedeo_difficulty='" + viedeo_difficulty + '\'' +
                    ", video_url='" + video_url + '\'' +
                    ", video_application='" + video_application + '\'' +
                    ", img_cover_url_big='" + img_cover_url_big + '\'' +
                    ", is_collect=" + is_collect +
                    ", has_pictext=" + has_pictext +
                    ", video_play='" + video_play + '\'' +
                    ", total_course=" + total_course +
                    ", is_end='" + is_end + '\'' +
                    ", video_total='" + video_total + '\'' +
                    ", is_normal_video=" + is_normal_video +
                    '}';
        }
    }
}
