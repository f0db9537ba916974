package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class ReloadEvent {
    private boolean reload;
    private int count;

    public ReloadEvent() {
    }

    public ReloadEvent(boolean reload) {
        this.reload = reload;
    }

    public boolean getEnabled() {
        return reload;
    }

    public boolean isReload() {
        return reload;
    }

    public boolean isRefresh() {
        return reload;
    }

    public void setEnabled(boolean reload) {
        this.reload = reload;
    }

    public void setRefresh(boolean reload) {
        this.reload = reload;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
