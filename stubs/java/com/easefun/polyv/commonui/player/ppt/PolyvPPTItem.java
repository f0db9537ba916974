// Stands in for the Polyv demo's PolyvPPTItem: the slide view beside the live video (empty, as the room never connects here).
package com.easefun.polyv.commonui.player.ppt;

import android.content.Context;
import android.widget.FrameLayout;

public class PolyvPPTItem<T> extends FrameLayout {

    public PolyvPPTItem(Context context) {
        super(context);
    }
}
