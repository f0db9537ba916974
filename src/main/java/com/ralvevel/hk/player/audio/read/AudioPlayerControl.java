/*
 * Declares start, stop and finish hooks for an audio player.
 */
package com.ralvevel.hk.player.audio.read;

public interface AudioPlayerControl {
    void start();
    void stop();
    void onFinish();
}
