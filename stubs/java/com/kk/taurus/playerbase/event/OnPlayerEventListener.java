// Stand-in for PlayerBase (com.kk.taurus.playerbase) event.OnPlayerEventListener: player events (-99xxx codes).
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public interface OnPlayerEventListener {
    void onPlayerEvent(int eventCode, Bundle bundle);
}
