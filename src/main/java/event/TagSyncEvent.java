package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class TagSyncEvent {
    private boolean enabled;
    private String text;

    public TagSyncEvent() {
    }

    public TagSyncEvent(boolean enabled) {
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
