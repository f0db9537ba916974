// Stand-in for PlayerBase (com.kk.taurus.playerbase) assist.AssistPlay: a player not tied to one view.
package com.kk.taurus.playerbase.assist;

public interface AssistPlay {
    boolean isInPlaybackState();
    void pause();
    void resume();
    void seekTo(int msc);
    void stop();
    void rePlay(int msc);
}
