package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class FinishEvent extends FlagEvent {
    public FinishEvent() {
    }

    public FinishEvent(boolean enabled) {
        super(enabled);
    }
}
