package com.ralvevel.hk.playerbase.shortvideo;

/**
 * What ShortVideoView tells its feed: a (re)play of a video, a double tap (like), the first frame
 * rendered, and a tap on the play button.
 */
public interface ShortVideoActions {

    void onVideoPlay(String videoId);

    void onDoubleClickLike();

    void onVideoRenderStart(String videoId);

    void play();
}
