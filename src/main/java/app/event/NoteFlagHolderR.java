package app.event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class NoteFlagHolderR extends NoteEvent {
}
