package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class CloseReadBookEvent {
    private boolean enabled;
    private String text;

    public CloseReadBookEvent() {
    }

    public CloseReadBookEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
