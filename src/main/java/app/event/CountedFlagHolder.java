package app.event;

import event.FlagCountEvent;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class CountedFlagHolder extends FlagCountEvent {
    private int type;

    public CountedFlagHolder() {
    }

    public CountedFlagHolder(boolean enabled) {
        super(enabled);
    }

    public boolean isFlag() {
        return getEnabled();
    }

    public void setFlag(boolean enabled) {
        setEnabled(enabled);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
