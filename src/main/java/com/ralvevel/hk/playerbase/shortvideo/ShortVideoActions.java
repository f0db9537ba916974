package com.ralvevel.hk.playerbase.shortvideo;

/**
 * setUrl supplies the source; play and stop take no arguments.
 */
public interface ShortVideoActions {

    void setUrl(String url);

    void setTitle(String title);

    void stop();

    void play();
}
