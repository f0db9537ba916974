package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class GoHomeEvent {
    private boolean enabled;

    public GoHomeEvent() {
    }

    public GoHomeEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
