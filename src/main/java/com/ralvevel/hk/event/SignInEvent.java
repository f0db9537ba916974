package com.ralvevel.hk.event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class SignInEvent {
    private boolean signIn;

    public SignInEvent() {
    }

    public SignInEvent(boolean signIn) {
        this.signIn = signIn;
    }

    public boolean isSignIn() {
        return signIn;
    }

    public boolean getEnabled() {
        return signIn;
    }

    public void setLoaded(boolean signIn) {
        this.signIn = signIn;
    }

    public void setEnabled(boolean signIn) {
        this.signIn = signIn;
    }
}
