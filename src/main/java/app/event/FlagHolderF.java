package app.event;

import event.FlagEvent;

/** EventBus event: the training camp page's "add the teacher" entry asks its host to show the teacher's QR code. */
public class FlagHolderF extends FlagEvent {
}
