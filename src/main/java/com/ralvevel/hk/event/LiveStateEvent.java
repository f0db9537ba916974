/*
 * Holds one live stream's state for EventBus subscribers: a video id and four independent flags
 * (prepared, change, live, refresh), each a plain field read and written only through its own
 * accessor pair. The one-argument constructor fills only refresh. prepared, change and live then
 * stay false and video_id stays null until their setters are called.
 */
package com.ralvevel.hk.event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class LiveStateEvent {
    private String video_id;
    private boolean prepared;
    private boolean change;
    private boolean live;
    private boolean refresh;

    public LiveStateEvent() {
    }

    public LiveStateEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void setPrepared(boolean prepared) {
        this.prepared = prepared;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public boolean isChange() {
        return change;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
