// Stand-in for PlayerBase (com.kk.taurus.playerbase) assist.AssistPlay, kept under the name the code uses: a player not tied to one view.
package com.kk.taurus.playerbase.assist;

public interface a_2 {
    boolean isInPlaybackState();
    void pause();
    void resume();
    void seekTo(int msc);
    void stop();
    void rePlay(int msc);
}
