package app.event;

import event.FlagTextEvent;

/** EventBus event: a post's like changed (text = the topic id, count = its likes, visible = liked); the feed and topic hosts hand it to their pages. */
public class FullTextStateHolder extends FlagTextEvent {
    private int count;
    private boolean visible;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
