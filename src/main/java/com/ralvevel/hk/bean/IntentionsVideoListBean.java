/*
 * Holds a list of recommended videos: the outer bean, a BaseBusinessBean, wraps a list of
 * VideoBean entries, each carrying an id, a cover image URL, a play string, a title and an int
 * collected flag.
 */
package com.ralvevel.hk.bean;

import java.util.List;

/**
 * @ Describe 描述: 推荐视频
 */
public class IntentionsVideoListBean extends BaseBusinessBean {

    /**
     * Stays null until setRecommend_list is called, so code that iterates it must handle null as
     * well as an empty list.
     */
    private List<VideoBean> recommend_list;

    public List<VideoBean> getRecommend_list() {
        return recommend_list;
    }

    public void setRecommend_list(List<VideoBean> recommend_list) {
        this.recommend_list = recommend_list;
    }

    public static class VideoBean {

        private String video_id;
        private String cover_image_url;
        private String video_play;
        private String title;
        /**
         * Kept as an int rather than a boolean; the bean itself attaches no meaning to particular
         * values.
         */
        private int is_collected;

        public String getCover_image_url() {
            return cover_image_url;
        }

        public int getIs_collected() {
            return is_collected;
        }

        public String getTitle() {
            return title;
        }

        public String getVideo_id() {
            return video_id;
        }

        public String getVideo_play() {
            return video_play;
        }

        public void setCover_image_url(String cover_image_url) {
            this.cover_image_url = cover_image_url;
        }

        public void setIs_collected(int is_collected) {
            this.is_collected = is_collected;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public void setVideo_play(String video_play) {
            this.video_play = video_play;
        }
    }
}
