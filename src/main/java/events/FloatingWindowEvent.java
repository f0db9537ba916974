package events;

/** EventBus event: the player's floating-window button; BaseVideoActivity starts the floating player on it. */
public class FloatingWindowEvent {
    private boolean enabled;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
