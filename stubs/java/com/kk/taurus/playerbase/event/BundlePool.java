// Stand-in for PlayerBase (com.kk.taurus.playerbase) event.BundlePool: obtain() gives an event bundle.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public class BundlePool {
    public static Bundle obtain() {
        return new Bundle();
    }
}
