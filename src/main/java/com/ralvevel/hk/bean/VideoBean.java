/*
 * Holds one video's display and playback values as Strings. It implements Serializable, so a whole
 * instance can be written with Java serialization. Every method stores or returns its String
 * unchanged, with no parsing, trimming or validation, so null stays null.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class VideoBean implements Serializable {

    private String img_cover_url;
    private String img_cover_url_big;
    private String video_application;
    /**
     * video_duration is text, so any arithmetic on it needs parsing by the caller.
     */
    private String video_duration;
    private String video_id;
    private String video_play;
    /**
     * video_titel and video_title are two separate fields; setting one leaves the other unchanged,
     * so callers reading a title must know which one was filled.
     */
    private String video_titel;
    private String video_title;
    /**
     * video_type is a String, so a numeric comparison needs parsing first, and it may be null.
     */
    private String video_type;
    private String video_url;
    /**
     * Kept with this exact spelling; the getter and setter below use the same name.
     */
    private String viedeo_difficulty;
    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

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

    public String getVideo_application() {
        return video_application;
    }

    public void setVideo_application(String video_application) {
        this.video_application = video_application;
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

    public String getVideo_play() {
        return video_play;
    }

    public void setVideo_play(String video_play) {
        this.video_play = video_play;
    }

    public String getVideo_titel() {
        return video_titel;
    }

    public void setVideo_titel(String video_titel) {
        this.video_titel = video_titel;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getViedeo_difficulty() {
        return viedeo_difficulty;
    }

    public void setViedeo_difficulty(String viedeo_difficulty) {
        this.viedeo_difficulty = viedeo_difficulty;
    }
}
