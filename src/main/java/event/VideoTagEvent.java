package event;

/** EventBus event: a short video's tag was tapped (text = tag id); the short video home opens that tag's category. */
public class VideoTagEvent extends FlagTextEvent {
}
