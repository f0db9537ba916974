// Stand-in for PlayerBase (com.kk.taurus.playerbase) receiver.OnReceiverEventListener: carries an event a cover sends to the view hosting its group.
package com.kk.taurus.playerbase.receiver;

import android.os.Bundle;

public interface OnReceiverEventListener {
    void onReceiverEvent(int eventCode, Bundle bundle);
}
