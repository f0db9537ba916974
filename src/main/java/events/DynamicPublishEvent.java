package events;

import event.FlagEvent;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class DynamicPublishEvent extends FlagEvent {
    public DynamicPublishEvent() {
    }

    public DynamicPublishEvent(boolean enabled) {
        super(enabled);
    }
}
