package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class TagSyncEvent extends FlagTextEvent {
    public TagSyncEvent() {
    }

    public TagSyncEvent(boolean enabled) {
        super(enabled);
    }
}
