package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class NewComerEvent extends FlagEvent {
    public NewComerEvent() {
    }

    public NewComerEvent(boolean enabled) {
        super(enabled);
    }
}
