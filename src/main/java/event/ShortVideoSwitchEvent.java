package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class ShortVideoSwitchEvent {
    private boolean enabled;

    public ShortVideoSwitchEvent() {
    }

    public ShortVideoSwitchEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
