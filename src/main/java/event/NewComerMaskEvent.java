package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class NewComerMaskEvent extends FlagEvent {
    public NewComerMaskEvent() {
    }

    public NewComerMaskEvent(boolean enabled) {
        super(enabled);
    }
}
