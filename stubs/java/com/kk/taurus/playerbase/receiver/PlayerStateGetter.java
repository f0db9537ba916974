// Stand-in for PlayerBase (com.kk.taurus.playerbase) receiver.PlayerStateGetter: getState() and isBuffering() of the player.
package com.kk.taurus.playerbase.receiver;

public interface PlayerStateGetter {
    int getState();
    boolean isBuffering();
}
