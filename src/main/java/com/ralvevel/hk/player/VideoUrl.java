package com.ralvevel.hk.player;

/** One playback line of a video: its label and its url. */
public class VideoUrl {
    private final String name;
    private final String url;

    public VideoUrl(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
