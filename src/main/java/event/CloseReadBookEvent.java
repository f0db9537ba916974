package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class CloseReadBookEvent extends FlagTextEvent {
    public CloseReadBookEvent() {
    }

    public CloseReadBookEvent(boolean enabled) {
        super(enabled);
    }
}
