/*
 * Holds one study route entry as a plain data holder: names and text, image URLs, several ids,
 * count values, flags and a nested redirect bean. Each method is a getter or setter that stores or
 * returns its field unchanged, with no checks, parsing or copying.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class StudyrouteBean implements Serializable {

    private String abbr;
    private String anchor_video_id;
    /**
     * An int that reads 0 until set, unlike is_end, which is a String and reads null.
     */
    private int app_cert_show;
    private String app_small_img_url;
    private String id;
    private int is_completed;
    private String is_end;
    /**
     * Kept as text, like slave_video_total and study_num, so these must be parsed before summing
     * or comparing them as numbers.
     */
    private String master_video_total;
    private String name;
    /**
     * Null until setRedirect runs, and getRedirect returns the same object, so edits to it change
     * this bean. Java serialization of this bean also writes it, so H5HandleBean must be
     * serializable when set.
     */
    private H5HandleBean redirect;
    /**
     * id, route_id, video_id and anchor_video_id are separate fields with no link kept between
     * them; setting one leaves the others unchanged.
     */
    private String route_id;
    private String simple_introduce;
    private String slave_video_total;
    /**
     * Independent of app_small_img_url; neither falls back to the other when empty.
     */
    private String small_img_url;
    private String study_num;
    private String tag_id;
    private String video_id;

    public String getAbbr() {
        return abbr;
    }

    public String getAnchor_video_id() {
        return anchor_video_id;
    }

    public int getApp_cert_show() {
        return app_cert_show;
    }

    public String getApp_small_img_url() {
        return app_small_img_url;
    }

    public String getId() {
        return id;
    }

    public int getIs_completed() {
        return is_completed;
    }

    public String getIs_end() {
        return is_end;
    }

    public String getMaster_video_total() {
        return master_video_total;
    }

    public String getName() {
        return name;
    }

    public H5HandleBean getRedirect() {
        return redirect;
    }

    public String getRoute_id() {
        return route_id;
    }

    public String getSimple_introduce() {
        return simple_introduce;
    }

    public String getSlave_video_total() {
        return slave_video_total;
    }

    public String getSmall_img_url() {
        return small_img_url;
    }

    public String getStudy_num() {
        return study_num;
    }

    public String getTag_id() {
        return tag_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public void setAnchor_video_id(String anchor_video_id) {
        this.anchor_video_id = anchor_video_id;
    }

    public void setApp_cert_show(int app_cert_show) {
        this.app_cert_show = app_cert_show;
    }

    public void setApp_small_img_url(String app_small_img_url) {
        this.app_small_img_url = app_small_img_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_completed(int is_completed) {
        this.is_completed = is_completed;
    }

    public void setIs_end(String is_end) {
        this.is_end = is_end;
    }

    public void setMaster_video_total(String master_video_total) {
        this.master_video_total = master_video_total;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRedirect(H5HandleBean redirect) {
        this.redirect = redirect;
    }

    public void setRoute_id(String route_id) {
        this.route_id = route_id;
    }

    public void setSimple_introduce(String simple_introduce) {
        this.simple_introduce = simple_introduce;
    }

    public void setSlave_video_total(String slave_video_total) {
        this.slave_video_total = slave_video_total;
    }

    public void setSmall_img_url(String small_img_url) {
        this.small_img_url = small_img_url;
    }

    public void setStudy_num(String study_num) {
        this.study_num = study_num;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
