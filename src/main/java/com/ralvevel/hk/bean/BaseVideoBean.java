/*
 * Carries the data needed to open a video: its id, title, large cover, a type string, a seek
 * position, two int source markers and an optional Statistics object. It is Serializable, and its
 * nested Statistics is too, with its map typed as HashMap, so the whole object can be written out
 * as one graph. The int markers isFromTraining and from start at 0, so a bean that never sets them
 * reads as the default case described on each field.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 数据类基类
 * 目前跳转数据类型需要用到的bean，可以继承这个类来节省代码页面量
 */

public class BaseVideoBean implements Serializable {
    //视频id
    private String video_id;
    //是否是从培训界面跳转的,因为这时候跳转播放页不需要默认添加视频
    private int isFromTraining = 0;
    //视频标题
    private String video_titel;
    //视频封面
    private String img_cover_url_big;
    //统计信息
    private Statistics statistics;
    //0 免费 1 vip
    private String video_type;
    //0 代表首页进入视频播放 1 代表课表进入 这个判断是为了区别课程化首页的直播和首页顶部直播跳转
    private int from = 0;
    //跳转视频的播放进度，秒为单位，从某一刻开始播放视频
    private int seek;

    public int getSeek() {
        return seek;
    }

    public void setSeek(int seek) {
        this.seek = seek;
    }

    public int getIsFromTraining() {
        return isFromTraining;
    }

    public void setIsFromTraining(int isFromTraining) {
        this.isFromTraining = isFromTraining;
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

    public String getImg_cover_url_big() {
        return img_cover_url_big;
    }

    public void setImg_cover_url_big(String img_cover_url_big) {
        this.img_cover_url_big = img_cover_url_big;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public void setStatistics(Statistics statistics) {
        this.statistics = statistics;
    }

    /**
     * toString prints only video_id, video_titel and img_cover_url_big; the type, seek, source
     * markers and statistics are left out of log output.
     */
    @Override
    public String toString() {
        return "BaseVideoBean{" +
                "video_id='" + video_id + '\'' +
                ", video_titel='" + video_titel + '\'' +
                ", img_cover_url_big='" + img_cover_url_big + '\'' +
                '}';
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Statistics has no no-argument constructor, so each instance is built through one of the
     * three below, and any field a constructor does not take keeps its Java default.
     */
    public static class Statistics implements Serializable{
        //统计来源 0 直播回放 1 每日一练 2 历年真题 3 模拟练习 4 课程练习 9 xxx 业务码  不一定传 当不传的时候传下面的soure_data
        private int statistics_source;

        //当type是9的时候才有值 需要自己定义
        private HashMap<String,String> statistics_soure_data;

        /**
         * Leaves statistics_soure_data null, so code reading the map must handle null.
         */
        public Statistics(int statistics_source) {
            this.statistics_source = statistics_source;
        }

        /**
         * Builds from the map alone, which leaves statistics_source at 0, the same value as the
         * first source code listed above.
         */
        public Statistics(HashMap<String, String> statistics_soure_data) {
            this.statistics_soure_data = statistics_soure_data;
        }

        public Statistics(int statistics_source, HashMap<String, String> statistics_soure_data) {
            this.statistics_source = statistics_source;
            this.statistics_soure_data = statistics_soure_data;
        }

        public HashMap<String, String> getStatistics_soure_data() {
            return statistics_soure_data;
        }

        public void setStatistics_soure_data(HashMap<String, String> statistics_soure_data) {
            this.statistics_soure_data = statistics_soure_data;
        }

        public int getStatistics_source() {
            return statistics_source;
        }

        public void setStatistics_source(int statistics_source) {
            this.statistics_source = statistics_source;
        }
    }
}
