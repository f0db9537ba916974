package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class HomeTabReselectEvent extends FlagEvent {
    public HomeTabReselectEvent() {
    }

    public HomeTabReselectEvent(boolean enabled) {
        super(enabled);
    }
}
