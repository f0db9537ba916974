package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class MiddleIconRefreshEvent extends FlagEvent {
    public MiddleIconRefreshEvent() {
    }

    public MiddleIconRefreshEvent(boolean enabled) {
        super(enabled);
    }
}
