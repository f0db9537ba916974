package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class CommentAddEvent extends FlagTextEvent {
    public CommentAddEvent() {
    }

    public CommentAddEvent(boolean enabled) {
        super(enabled);
    }
}
