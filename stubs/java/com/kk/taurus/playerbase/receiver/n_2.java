// Stand-in for PlayerBase (com.kk.taurus.playerbase) receiver.PlayerStateGetter, kept under the name the code uses: getState() and a() = isBuffering.
package com.kk.taurus.playerbase.receiver;

public interface n_2 {
    int getState();
    boolean a();
}
