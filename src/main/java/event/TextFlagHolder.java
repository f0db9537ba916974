package event;

/** EventBus event: an item's state changed (text = its id, flag = the new state: collected, enrolled); the lists holding it update that row. */
public class TextFlagHolder extends FlagTextEvent {
    public TextFlagHolder() {
    }

    public TextFlagHolder(boolean enabled) {
        super(enabled);
    }
}
