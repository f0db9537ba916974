package events;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class ScreenCastEvent {
    private boolean cast;

    public ScreenCastEvent() {
    }

    public ScreenCastEvent(boolean cast) {
        this.cast = cast;
    }

    public boolean isCast() {
        return cast;
    }

    public boolean getEnabled() {
        return cast;
    }

    public void setEnabled(boolean cast) {
        this.cast = cast;
    }
}
