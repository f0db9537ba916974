package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class ClassifyCountEvent extends FlagCountEvent {
    public ClassifyCountEvent() {
    }

    public ClassifyCountEvent(boolean enabled) {
        super(enabled);
    }
}
