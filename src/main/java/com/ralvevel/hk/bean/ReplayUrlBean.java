package com.ralvevel.hk.bean;

public class ReplayUrlBean {
    private String url;
    private int play_time;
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

    public int getPlay_time() {
        return play_time;
    }

    public void setPlay_time(int play_time) {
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
}
