package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class ShortVideoSwitchEvent extends FlagEvent {
    public ShortVideoSwitchEvent() {
    }

    public ShortVideoSwitchEvent(boolean enabled) {
        super(enabled);
    }
}
