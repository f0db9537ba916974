/*
 * Describes a video with its directory data: a DirDataBean and two lists of directory entries
 * whose element types come from SeriesBatchDownloadBean and RouteBatchDownloadBean. The two lists
 * are independent fields. Nothing here decides which one is filled, and both stay null until set.
 */
package com.ralvevel.hk.bean;

import java.util.List;

public class UpDirInfo {

    private String video_id;
    /**
     * video_type is a String here but an int in DirDataBean, so comparing the two needs a
     * conversion.
     */
    private String video_type;
    private DirDataBean dir_data;
    /**
     * The two list fields hold different element types, so code reading them cannot mix entries
     * from one into the other.
     */
    private List<SeriesBatchDownloadBean.DirListBean> series_dir_list;
    private List<RouteBatchDownloadBean.DirListBean> route_dir_list;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public DirDataBean getDir_data() {
        return dir_data;
    }

    public void setDir_data(DirDataBean dir_data) {
        this.dir_data = dir_data;
    }

    /**
     * Returns the stored list itself, not a copy, so changes through the result affect this
     * object.
     */
    public List<SeriesBatchDownloadBean.DirListBean> getSeries_dir_list() {
        return series_dir_list;
    }

    public void setSeries_dir_list(List<SeriesBatchDownloadBean.DirListBean> series_dir_list) {
        this.series_dir_list = series_dir_list;
    }

    public List<RouteBatchDownloadBean.DirListBean> getRoute_dir_list() {
        return route_dir_list;
    }

    public void setRoute_dir_list(List<RouteBatchDownloadBean.DirListBean> route_dir_list) {
        this.route_dir_list = route_dir_list;
    }

    /**
     * Directory data for the video; its video_id and video_type are separate from the outer ones,
     * and nothing keeps them equal.
     */
    public static class DirDataBean {

        private int video_type;
        private String video_id;
        private String img_cover_url;
        private String title;
        /**
         * dir_id is an int that reads 0 when unset, so a stored 0 cannot be told apart from a
         * missing id.
         */
        private int dir_id;

        public int getDir_id() {
            return dir_id;
        }

        public void setDir_id(int dir_id) {
            this.dir_id = dir_id;
        }

        public int getVideo_type() {
            return video_type;
        }

        public void setVideo_type(int video_type) {
            this.video_type = video_type;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getImg_cover_url() {
            return img_cover_url;
        }

        public void setImg_cover_url(String img_cover_url) {
            this.img_cover_url = img_cover_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
