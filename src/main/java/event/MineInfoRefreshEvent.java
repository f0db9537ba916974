package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class MineInfoRefreshEvent extends FlagEvent {
    public MineInfoRefreshEvent() {
    }

    public MineInfoRefreshEvent(boolean enabled) {
        super(enabled);
    }
}
