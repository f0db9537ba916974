package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class SearchTabSwitchEvent extends FlagCountEvent {
    public SearchTabSwitchEvent() {
    }

    public SearchTabSwitchEvent(boolean enabled) {
        super(enabled);
    }
}
