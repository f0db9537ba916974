package events;

import event.FlagEvent;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class ScreenCastEvent extends FlagEvent {
    public ScreenCastEvent() {
    }

    public ScreenCastEvent(boolean cast) {
        super(cast);
    }

    public boolean isCast() {
        return getEnabled();
    }
}
