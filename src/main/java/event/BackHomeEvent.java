package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class BackHomeEvent extends FlagEvent {
    public BackHomeEvent() {
    }

    public BackHomeEvent(boolean enabled) {
        super(enabled);
    }
}
