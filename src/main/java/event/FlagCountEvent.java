package event;

/** Base of the EventBus events that carry a flag and a count; nobody subscribes to it. */
public class FlagCountEvent extends FlagEvent {
    private int count;

    public FlagCountEvent() {
    }

    public FlagCountEvent(boolean enabled) {
        super(enabled);
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
