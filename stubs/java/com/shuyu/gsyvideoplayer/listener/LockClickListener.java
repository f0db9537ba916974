// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer) listener.LockClickListener: told when the lock button locks or unlocks the player.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
