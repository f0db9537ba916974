package com.ralvevel.hk.event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class LoginEvent {
    private boolean refresh;
    private int type;

    public LoginEvent() {
    }

    public LoginEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
