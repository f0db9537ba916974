package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class GoHomeEvent extends FlagEvent {
    public GoHomeEvent() {
    }

    public GoHomeEvent(boolean enabled) {
        super(enabled);
    }
}
