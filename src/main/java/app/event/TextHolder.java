package app.event;

import event.FlagTextEvent;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class TextHolder extends FlagTextEvent {
    public TextHolder() {
    }

    public TextHolder(boolean enabled) {
        super(enabled);
    }
}
