package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class MiddleTabReselectEvent extends FlagEvent {
    public MiddleTabReselectEvent() {
    }

    public MiddleTabReselectEvent(boolean enabled) {
        super(enabled);
    }
}
