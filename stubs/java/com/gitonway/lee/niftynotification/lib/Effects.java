// Stand-in for niftynotification Effects: the effect a notification enters and leaves with.
package com.gitonway.lee.niftynotification.lib;

import com.gitonway.lee.niftynotification.lib.effects.BaseEffect;
import com.gitonway.lee.niftynotification.lib.effects.Flip;

public enum Effects {
    flip;

    BaseEffect getAnimator() {
        return new Flip();
    }
}
