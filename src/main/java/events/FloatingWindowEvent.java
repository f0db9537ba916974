package events;

import event.FlagEvent;

/** EventBus event: the player's floating-window button; BaseVideoActivity starts the floating player on it. */
public class FloatingWindowEvent extends FlagEvent {
}
