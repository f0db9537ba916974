package events;

import event.FlagTextEvent;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class FollowStateEvent extends FlagTextEvent {
    public FollowStateEvent() {
    }

    public FollowStateEvent(boolean enabled) {
        super(enabled);
    }
}
