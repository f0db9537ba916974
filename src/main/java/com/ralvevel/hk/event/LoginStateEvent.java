package com.ralvevel.hk.event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class LoginStateEvent {
    private boolean login;
    private int type;

    public LoginStateEvent() {
    }

    public LoginStateEvent(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }

    public boolean getEnabled() {
        return login;
    }

    public boolean isRefresh() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public void setEnabled(boolean login) {
        this.login = login;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
