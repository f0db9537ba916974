package com.ralvevel.hk.event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class ActionEvent {
    private boolean done;

    public ActionEvent() {
    }

    public ActionEvent(boolean done) {
        this.done = done;
    }

    public boolean isDone() {
        return done;
    }
}
