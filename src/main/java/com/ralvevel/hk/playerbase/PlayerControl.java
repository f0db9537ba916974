/*
 * Playback contract for a player: load or start a VideoSource, pause, resume, stop, tear down,
 * seek, change speed and switch full screen.
 */
package com.ralvevel.hk.playerbase;

public interface PlayerControl {
    void setData(VideoSource videoSource);
    void start(VideoSource videoSource);
    void start();
    void start(int startTime);
    void pause();
    void resume();
    void stop();
    void destory();
    int getCurrentPosition();
    int getDuration();
    void setSpeed(float speed);
    void seekTo(int i);
    void fullScreen();
    void backFullScreen();
}
