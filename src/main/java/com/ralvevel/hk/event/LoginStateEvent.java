package com.ralvevel.hk.event;

import event.FlagEvent;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class LoginStateEvent extends FlagEvent {
    private int type;

    public LoginStateEvent() {
    }

    public LoginStateEvent(boolean login) {
        super(login);
    }

    public boolean isLogin() {
        return getEnabled();
    }

    public boolean isRefresh() {
        return getEnabled();
    }

    public void setLogin(boolean login) {
        setEnabled(login);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
