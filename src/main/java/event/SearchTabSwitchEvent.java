package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class SearchTabSwitchEvent {
    private boolean enabled;
    private int count;

    public SearchTabSwitchEvent() {
    }

    public SearchTabSwitchEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
