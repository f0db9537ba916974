/*
 * Mutable holder for one video to play. It stores the stream URL or local path, request values
 * (referer, user agent, cookie, token), format, title, subtitle, a start and end time, and whether
 * the stream is live. There is no validation: each field is null, 0 or false until its setter
 * runs, and getters return exactly what was set.
 */
package com.ralvevel.hk.playerbase;

public class VideoSource {
    /**
     * Both times default to 0. This class fixes no unit, so whoever sets them and the player that
     * reads them must agree on one.
     */
    private int startTime;
    private int endTime;
    private String referer;
    private String userAgent;
    private String cookie;
    private String token;
    /**
     * localPath and url are kept separately, and this class does not choose between them; that
     * choice is left to the code reading the source.
     */
    private String localPath;
    private String format;
    private String url;
    private String title;
    private String subtitle;
    /**
     * isLive() returns false unless setLive(true) has been called.
     */
    private boolean live;

    public String getSubtitle() {
        return subtitle;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public String getReferer() {
        return referer;
    }

    public String getCookie() {
        return cookie;
    }

    public String getToken() {
        return token;
    }

    public String getFormat() {
        return format;
    }

    public String getUrl() {
        return url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getTitle() {
        return title;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isLive() {
        return live;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
