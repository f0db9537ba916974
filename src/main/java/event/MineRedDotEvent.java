package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class MineRedDotEvent extends FlagEvent {
    public MineRedDotEvent() {
    }

    public MineRedDotEvent(boolean enabled) {
        super(enabled);
    }
}
