package event;

/** Base of the EventBus events that carry a flag and a text; nobody subscribes to it. */
public class FlagTextEvent extends FlagEvent {
    private String text;

    public FlagTextEvent() {
    }

    public FlagTextEvent(boolean enabled) {
        super(enabled);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
