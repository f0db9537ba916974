package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class LikeChangeEvent extends FlagTextEvent {
    public LikeChangeEvent() {
    }

    public LikeChangeEvent(boolean enabled) {
        super(enabled);
    }
}
