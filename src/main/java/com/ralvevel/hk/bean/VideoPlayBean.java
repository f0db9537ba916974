/*
 * Holds the playback data for one video as serializable fields: int flags, a video url, three tx_
 * strings and a nested PlayTime record. Each member is a plain getter or setter with no checks, so
 * any field may read null or 0 until it is set. The class adds only these fields to whatever
 * BaseBusinessBean provides.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

/**
 * Java serializes inherited fields only if BaseBusinessBean is itself Serializable; otherwise they
 * are rebuilt through its no-arg constructor when read back.
 */
public class VideoPlayBean extends BaseBusinessBean implements Serializable{

    /**
     * The is_ and can_ values are ints, not booleans, so callers compare them against numbers.
     * Each reads 0 until set.
     */
    private int is_vip;
    private int is_buyvip;
    private String video_url;
    private int can_download;
    private int is_download;
    private String vip_name;
    private String class_name;

    /**
     * Null until setPlay_time is called, so any call chained through getPlay_time() must check for
     * null first.
     */
    private PlayTime play_time;
    private String obtain_gold;
    private int is_share;
    private int is_paly;
    private int is_video_share_over_num;
    private int is_mute;

    /**
     * Set and read independently. video_url and tx_video_url are separate fields, and setting one
     * does not change the other.
     */
    private String tx_file_id;
    private String tx_token;
    private String tx_video_url;

    public void setTx_video_url(String tx_video_url) {
        this.tx_video_url = tx_video_url;
    }

    public String getTx_video_url() {
        return tx_video_url;
    }

    public void setCan_download(int can_download) {
        this.can_download = can_download;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setIs_buyvip(int is_buyvip) {
        this.is_buyvip = is_buyvip;
    }

    public void setIs_download(int is_download) {
        this.is_download = is_download;
    }

    public void setIs_mute(int is_mute) {
        this.is_mute = is_mute;
    }

    public void setIs_paly(int is_paly) {
        this.is_paly = is_paly;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public void setIs_video_share_over_num(int is_video_share_over_num) {
        this.is_video_share_over_num = is_video_share_over_num;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setObtain_gold(String obtain_gold) {
        this.obtain_gold = obtain_gold;
    }

    public void setPlay_time(PlayTime play_time) {
        this.play_time = play_time;
    }

    public void setTx_file_id(String tx_file_id) {
        this.tx_file_id = tx_file_id;
    }

    public void setTx_token(String tx_token) {
        this.tx_token = tx_token;
    }

    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }

    public int getCan_download() {
        return can_download;
    }

    public String getClass_name() {
        return class_name;
    }

    public int getIs_buyvip() {
        return is_buyvip;
    }

    public int getIs_download() {
        return is_download;
    }

    public int getIs_mute() {
        return is_mute;
    }

    public int getIs_paly() {
        return is_paly;
    }

    public int getIs_share() {
        return is_share;
    }

    public int getIs_video_share_over_num() {
        return is_video_share_over_num;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getObtain_gold() {
        return obtain_gold;
    }

    public PlayTime getPlay_time() {
        return play_time;
    }

    public String getTx_file_id() {
        return tx_file_id;
    }

    public String getTx_token() {
        return tx_token;
    }

    public String getVip_name() {
        return vip_name;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * Static, so it can exist without a VideoPlayBean; its int values default to 0.
     */
    public static class PlayTime implements Serializable {
        private int client;
        private int time;
        private int updated_at;
        private int is_end;
        /**
         * Unlike the other PlayTime fields this is a boolean, defaulting to false and read through
         * isNotShowPlayProgress.
         */
        private boolean notShowPlayProgress;

        public void setClient(int client) {
            this.client = client;
        }

        public void setIs_end(int is_end) {
            this.is_end = is_end;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }

        public int getClient() {
            return client;
        }

        public int getIs_end() {
            return is_end;
        }

        public int getTime() {
            return time;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public boolean isNotShowPlayProgress() {
            return notShowPlayProgress;
        }

        public void setNotShowPlayProgress(boolean notShowPlayProgress) {
            this.notShowPlayProgress = notShowPlayProgress;
        }
    }

}
