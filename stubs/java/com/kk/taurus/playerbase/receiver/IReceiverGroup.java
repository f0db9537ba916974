// Stand-in for PlayerBase (com.kk.taurus.playerbase) receiver.IReceiverGroup: only its OnGroupValueUpdateListener, which hears the GroupValue updates of the keys in filterKeys().
package com.kk.taurus.playerbase.receiver;

public interface IReceiverGroup {

    interface OnGroupValueUpdateListener {
        String[] filterKeys();
        void onValueUpdate(String key, Object value);
    }
}
