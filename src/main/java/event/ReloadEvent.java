package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class ReloadEvent extends FlagCountEvent {
    public ReloadEvent() {
    }

    public ReloadEvent(boolean reload) {
        super(reload);
    }

    public boolean isReload() {
        return getEnabled();
    }

    public boolean isRefresh() {
        return getEnabled();
    }

    public void setRefresh(boolean reload) {
        setEnabled(reload);
    }
}
