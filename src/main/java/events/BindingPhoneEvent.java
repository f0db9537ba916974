package events;

import event.FlagEvent;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class BindingPhoneEvent extends FlagEvent {
    public BindingPhoneEvent() {
    }

    public BindingPhoneEvent(boolean enabled) {
        super(enabled);
    }
}
