// Stands in for the Polyv demo's PolyvCloudClassVideoItem: the live video view (empty, as the room never connects here).
package com.easefun.polyv.cloudclassdemo.watch.player.live;

import android.content.Context;
import android.widget.FrameLayout;

public class PolyvCloudClassVideoItem extends FrameLayout {

    public PolyvCloudClassVideoItem(Context context) {
        super(context);
    }
}
