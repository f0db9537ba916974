package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class MiddleIconRefreshEvent {
    private boolean enabled;

    public MiddleIconRefreshEvent() {
    }

    public MiddleIconRefreshEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
