package com.ralvevel.hk.event;

import event.FlagEvent;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class SignInEvent extends FlagEvent {
    public SignInEvent() {
    }

    public SignInEvent(boolean signIn) {
        super(signIn);
    }

    public boolean isSignIn() {
        return getEnabled();
    }

    public void setLoaded(boolean signIn) {
        setEnabled(signIn);
    }
}
