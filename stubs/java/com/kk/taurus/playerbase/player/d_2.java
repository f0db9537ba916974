// Stand-in for PlayerBase (com.kk.taurus.playerbase) player.OnTimerUpdateListener, kept under the name the code uses: i(current, duration, bufferPercentage) each second of playback.
package com.kk.taurus.playerbase.player;

public interface d_2 {
    void i(int curr, int duration, int bufferPercentage);
}
