// Stand-in for niftynotification Effects: the effect a notification enters and leaves with.
package com.gitonway.lee.niftynotification.lib;

import com.gitonway.lee.niftynotification.lib.effects.a_2;
import com.gitonway.lee.niftynotification.lib.effects.b_2;

public enum Effects {
    flip;

    a_2 getAnimator() {
        return new b_2();
    }
}
