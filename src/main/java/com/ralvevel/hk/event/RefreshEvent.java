package com.ralvevel.hk.event;

import event.FlagCountEvent;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class RefreshEvent extends FlagCountEvent {
    private int type;

    public RefreshEvent() {
    }

    public RefreshEvent(boolean refresh) {
        super(refresh);
    }

    public boolean isRefresh() {
        return getEnabled();
    }

    public void setRefresh(boolean refresh) {
        setEnabled(refresh);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
