// Stands in for the Polyv demo's live video helper: puts the video view in its container; the room never connects here, so nothing plays.
package com.easefun.polyv.cloudclassdemo.watch.player.live;

import android.view.ViewGroup;

import com.easefun.polyv.businesssdk.model.video.PolyvBaseVideoParams;
import com.easefun.polyv.cloudclass.chat.PolyvChatManager;
import com.easefun.polyv.commonui.player.ppt.PolyvPPTItem;

public class LiveVideoHelper {
    private final PolyvCloudClassVideoItem videoItem;

    public LiveVideoHelper(PolyvCloudClassVideoItem videoItem, PolyvPPTItem pptItem, PolyvChatManager chatManager, String channelId) {
        this.videoItem = videoItem;
    }

    /** Adds the video view to its container. */
    public void addVideoView(ViewGroup container) {
        container.addView(videoItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Audio only: the video view is hidden. */
    public void setAudioMode(boolean audioMode) {
        videoItem.setVisibility(audioMode ? ViewGroup.INVISIBLE : ViewGroup.VISIBLE);
    }

    /** The channel and options to play; the live room cannot be reached here, so they are not used. */
    public void setVideoParams(PolyvBaseVideoParams params) {
    }

    /** Starts playing; the live room cannot be reached here, so nothing plays. */
    public void play(boolean play) {
    }
}
