package app.event;

/** EventBus event: a note was edited (text or privacy); the note screens update their row of it. */
public class NoteFlagHolder extends NoteEvent {
}
