// Stand-in for PlayerBase (com.kk.taurus.playerbase) event.BundlePool, kept under the name the code calls: a() obtains an event bundle.
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public class a_2 {
    public static Bundle a() {
        return new Bundle();
    }
}
