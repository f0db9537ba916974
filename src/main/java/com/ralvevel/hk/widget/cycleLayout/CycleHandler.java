/*
 * Handler that keeps a Context and adds no message handling of its own.
 */
package com.ralvevel.hk.widget.cycleLayout;

import android.content.Context;
import android.os.Handler;

public class CycleHandler extends Handler{
    Context context;
    public CycleHandler(Context context) {
        this.context = context;
    }
}
