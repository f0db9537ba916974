package events;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class BindingPhoneEvent {
    private boolean enabled;

    public BindingPhoneEvent() {
    }

    public BindingPhoneEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
