/*
 * Records one playback position: user and video identifiers, a type string, current progress,
 * duration and last play time. There is no logic; values are stored and returned unchanged.
 */
package com.ralvevel.hk.bean;

public class ProgressMemoryBean {

    private String userid;
    private String video_id;
    private String video_type;
    /**
     * Boxed Integer, as is the duration below, so both read as null until set. Unboxing a null
     * into an int throws NullPointerException, so check for null first. Nothing here checks that
     * progress stays within duration.
     */
    private Integer video_current_progress;
    private Integer video_duration;
    private String last_play_time;

    public String getLast_play_time() {
        return last_play_time;
    }

    public String getUserid() {
        return userid;
    }

    public Integer getVideo_current_progress() {
        return video_current_progress;
    }

    public Integer getVideo_duration() {
        return video_duration;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getVideo_type() {
        return video_type;
    }

    public void setLast_play_time(String last_play_time) {
        this.last_play_time = last_play_time;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVideo_current_progress(Integer video_current_progress) {
        this.video_current_progress = video_current_progress;
    }

    public void setVideo_duration(Integer video_duration) {
        this.video_duration = video_duration;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }
}
