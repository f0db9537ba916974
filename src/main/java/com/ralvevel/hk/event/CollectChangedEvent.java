/*
 * Carries a collect flag and a video id through EventBus. Each value has aliased accessors on one
 * field, so isCollect, isCollected and getEnabled always agree, as do getVideoId and getText, and
 * setEnabled and setText write the same fields as the others.
 */
package com.ralvevel.hk.event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class CollectChangedEvent {
    private boolean collect;
    private String videoId;

    /**
     * With this constructor collect stays false and videoId null until a setter runs.
     */
    public CollectChangedEvent() {
    }

    public CollectChangedEvent(boolean collect) {
        this.collect = collect;
    }

    public boolean isCollect() {
        return collect;
    }

    public boolean isCollected() {
        return collect;
    }

    public boolean getEnabled() {
        return collect;
    }

    public void setEnabled(boolean collect) {
        this.collect = collect;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getText() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setText(String videoId) {
        this.videoId = videoId;
    }
}
