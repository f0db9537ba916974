// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer) video.base.GSYVideoPlayer: adds releasing the shared MediaPlayer.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer {

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoPlayer(Context context) {
        super(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops whatever view plays and releases the MediaPlayer. */
    public static void releaseAllVideos() {
        GSYBaseVideoPlayer listener = GSYVideoManager.instance().listener();
        if (listener != null) listener.onCompletion();
        GSYVideoManager.instance().setListener(null);
        GSYVideoManager.instance().releaseMediaPlayer();
    }

    public void release() {
        if (GSYVideoManager.instance().listener() == this) releaseAllVideos();
    }
}
