package com.ralvevel.hk.playerbase;

/**
 * Callbacks a player sends its owner as playback state changes.
 */
public interface PlayerEventListener {
    void prepared();

    void onComplete();

    void onError();

    void onVideoSizeChanged();

    void onRetry();

    void onSeekComplete();

    void onBufferingChanged(boolean isBuffering);

    void onFullScreenChanged(boolean isFullScreen);

    void onStart();

    void onPause();

    void onStop();

    /** Lock-screen playback turned on or off from the controller (event -145). */
    default void onLockScreenPlay(boolean lockScreenPlay) {
    }
}
