package event;

/**
 * Base of the EventBus events that carry an on/off flag. Nobody subscribes to it, so a post reaches
 * only the subscribers of the event's own class.
 */
public class FlagEvent {
    private boolean enabled;

    public FlagEvent() {
    }

    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
