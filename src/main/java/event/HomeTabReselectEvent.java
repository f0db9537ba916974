package event;

/** EventBus event: the home tab tapped again; HomeFragment's ReloadEvent subscriber scrolls up and refreshes. */
public class HomeTabReselectEvent extends ReloadEvent {
    public HomeTabReselectEvent() {
    }

    public HomeTabReselectEvent(boolean enabled) {
        super(enabled);
    }
}
