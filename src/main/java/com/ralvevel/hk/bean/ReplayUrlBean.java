/*
 * Describes a replay source: a url, a txUrl with a tx_file_id and a tx_token, a videoId, and a
 * PlayTimeBean with a time and an is_end value. Each top-level field has a getter and a setter.
 * PlayTimeBean has getters only, so its values cannot be changed through these methods.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class ReplayUrlBean implements Serializable {
    private String url;
    /**
     * Starts null; check that it is set before calling getTime or getIs_end on it.
     */
    private PlayTimeBean play_time;
    private String txUrl;
    private String tx_file_id;
    private String tx_token;
    private String videoId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public PlayTimeBean getPlay_time() {
        return play_time;
    }

    public void setPlay_time(PlayTimeBean play_time) {
        this.play_time = play_time;
    }

    public String getTxUrl() {
        return txUrl;
    }

    public void setTxUrl(String txUrl) {
        this.txUrl = txUrl;
    }

    public String getTx_file_id() {
        return tx_file_id;
    }

    public void setTx_file_id(String tx_file_id) {
        this.tx_file_id = tx_file_id;
    }

    public String getTx_token() {
        return tx_token;
    }

    public void setTx_token(String tx_token) {
        this.tx_token = tx_token;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public static class PlayTimeBean implements Serializable {
        private int time;
        private int is_end;

        public int getTime() {
            return time;
        }

        public int getIs_end() {
            return is_end;
        }
    }
}
