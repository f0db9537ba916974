// Stand-in for PlayerBase (com.kk.taurus.playerbase) player.OnTimerUpdateListener: onTimerUpdate(current, duration, bufferPercentage) each second of playback.
package com.kk.taurus.playerbase.player;

public interface OnTimerUpdateListener {
    void onTimerUpdate(int curr, int duration, int bufferPercentage);
}
