/*
 * Describes one course video: every field is a String, including ids, durations and the
 * is_show_deadline flag, except the boolean isChecked. It implements Serializable and holds only
 * Strings and a boolean, so an instance can be serialized without further types. The setters store
 * values as given, with no trimming or validation.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

/**首页课程视频*/

public class CVideoListBean implements Serializable{

    private String video_id;
    private String video_titel;
    private String video_teacher;
    private String video_url;
    private String img_cover_url;
    private String img_cover_url_big;
    /**
     * video_duration is text, so any sum or comparison of durations must parse it first and cope
     * with null.
     */
    private String video_duration;
    private String viedeo_difficulty;
    private String video_application;
    private String video_type;
    private String already_study_clicet;
    /**
     * isChecked defaults to false; its accessors are isChecked and setChecked, so bean tools see a
     * property named checked rather than isChecked.
     */
    private boolean isChecked;
    /**
     * is_show_deadline is a String here, whereas AlreadyStudyBean.RecordBean keeps a field of the
     * same name as an int, so a value cannot be copied between the two without conversion.
     */
    private String is_show_deadline;

    public String getAlready_study_clicet() {
        return already_study_clicet;
    }

    public String getImg_cover_url() {
        return img_cover_url;
    }

    public String getImg_cover_url_big() {
        return img_cover_url_big;
    }

    public String getIs_show_deadline() {
        return is_show_deadline;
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

    public String getVideo_teacher() {
        return video_teacher;
    }

    public String getVideo_titel() {
        return video_titel;
    }

    public String getVideo_type() {
        return video_type;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getViedeo_difficulty() {
        return viedeo_difficulty;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAlready_study_clicet(String already_study_clicet) {
        this.already_study_clicet = already_study_clicet;
    }

    /**
     * Writes isChecked directly and has no listener or other side effect, so a view showing this
     * state must be refreshed by the caller.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setImg_cover_url(String img_cover_url) {
        this.img_cover_url = img_cover_url;
    }

    public void setImg_cover_url_big(String img_cover_url_big) {
        this.img_cover_url_big = img_cover_url_big;
    }

    public void setIs_show_deadline(String is_show_deadline) {
        this.is_show_deadline = is_show_deadline;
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

    public void setVideo_teacher(String video_teacher) {
        this.video_teacher = video_teacher;
    }

    public void setVideo_titel(String video_titel) {
        this.video_titel = video_titel;
    }

    public void setVideo_type(String video_type) {
        this.video_type = video_type;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setViedeo_difficulty(String viedeo_difficulty) {
        this.viedeo_difficulty = viedeo_difficulty;
    }
}
