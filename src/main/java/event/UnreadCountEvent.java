package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class UnreadCountEvent extends FlagCountEvent {
    public UnreadCountEvent() {
    }

    public UnreadCountEvent(boolean enabled) {
        super(enabled);
    }
}
