/*
 * Describes a series for batch download. DirDataBean gives the series id, title, video type and
 * cover, and dir_list holds DirListBean entries that each describe one video by title, url, id,
 * duration and sort. Each entry also has a can_download int and two booleans, checked and
 * is_default, that can be set like any other field. All classes here are Serializable, and every
 * accessor reads or writes its field with no checks.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;
import java.util.List;

public class SeriesBatchDownloadBean implements Serializable {


        /**
         * Null until setDir_data is called; a reader of an unset bean gets null, not an empty
         * object.
         */
        private DirDataBean dir_data;
        private List<DirListBean> dir_list;

        public DirDataBean getDir_data() {
            return dir_data;
        }

        /**
         * Returns the list itself, so changing checked on an element obtained through it changes
         * the element held by this bean.
         */
        public List<DirListBean> getDir_list() {
            return dir_list;
        }

        public void setDir_data(DirDataBean dir_data) {
            this.dir_data = dir_data;
        }

        public void setDir_list(List<DirListBean> dir_list) {
            this.dir_list = dir_list;
        }

        public static class DirDataBean implements Serializable {

            private String dir_id;
            private String title;
            /**
             * video_type is an int in both DirDataBean and DirListBean, and each reads 0 until
             * set.
             */
            private int video_type;
            private String img_cover_url;

            public String getDir_id() {
                return dir_id;
            }

            public String getTitle() {
                return title;
            }

            public int getVideo_type() {
                return video_type;
            }

            public String getImg_cover_url() {
                return img_cover_url;
            }

            public void setDir_id(String dir_id) {
                this.dir_id = dir_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setVideo_type(int video_type) {
                this.video_type = video_type;
            }

            public void setImg_cover_url(String img_cover_url) {
                this.img_cover_url = img_cover_url;
            }
        }

        public static class DirListBean implements Serializable  {
            /**
             * Stored as an int even though its getter uses the is prefix, so callers get the raw
             * number and not a boolean.
             */
            private int can_download;
            private boolean is_default;
            /**
             * checked and is_default are booleans that start false. setChecked replaces the value,
             * and nothing here ties it to can_download or is_default.
             */
            private boolean checked;
            private String title;
            /**
             * The getter and setter carry the same viedeo spelling as the field.
             */
            private String viedeo_difficulty;
            private String video_url;
            private String video_id;
            private String img_cover_url;
            /**
             * Duration and sort are Strings, so sorting entries by sort compares text unless the
             * caller parses it; for example, "10" sorts before "9" as text.
             */
            private String video_duration;
            private String video_application;
            private String sort;
            private int video_type;

            /**
             * Returns int, not boolean, despite the is prefix.
             */
            public int isCan_download() {
                return can_download;
            }

            public boolean isIs_default() {
                return is_default;
            }

            public boolean isChecked() {
                return checked;
            }

            public String getTitle() {
                return title;
            }

            public String getViedeo_difficulty() {
                return viedeo_difficulty;
            }

            public String getVideo_url() {
                return video_url;
            }

            public String getVideo_id() {
                return video_id;
            }

            public String getImg_cover_url() {
                return img_cover_url;
            }

            public String getVideo_duration() {
                return video_duration;
            }

            public String getVideo_application() {
                return video_application;
            }

            public String getSort() {
                return sort;
            }

            public int getVideo_type() {
                return video_type;
            }

            public void setCan_download(int can_download) {
                this.can_download = can_download;
            }

            public void setIs_default(boolean is_default) {
                this.is_default = is_default;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setViedeo_difficulty(String viedeo_difficulty) {
                this.viedeo_difficulty = viedeo_difficulty;
            }

            public void setVideo_url(String video_url) {
                this.video_url = video_url;
            }

            public void setVideo_id(String video_id) {
                this.video_id = video_id;
            }

            public void setImg_cover_url(String img_cover_url) {
                this.img_cover_url = img_cover_url;
            }

            public void setVideo_duration(String video_duration) {
                this.video_duration = video_duration;
            }

            public void setVideo_application(String video_application) {
                this.video_application = video_application;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public void setVideo_type(int video_type) {
                this.video_type = video_type;
            }
        }

}
