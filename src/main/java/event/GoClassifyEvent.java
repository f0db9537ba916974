package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class GoClassifyEvent extends FlagCountEvent {
    public GoClassifyEvent() {
    }

    public GoClassifyEvent(boolean enabled) {
        super(enabled);
    }
}
