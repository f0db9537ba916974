package events;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class DynamicPublishEvent {
    private boolean enabled;

    public DynamicPublishEvent() {
    }

    public DynamicPublishEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
