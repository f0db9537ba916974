package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class LikeChangeEvent {
    private boolean enabled;
    private String text;

    public LikeChangeEvent() {
    }

    public LikeChangeEvent(boolean enabled) {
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
