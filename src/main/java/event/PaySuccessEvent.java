package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class PaySuccessEvent extends FlagEvent {
    private int type;

    public PaySuccessEvent() {
    }

    public PaySuccessEvent(boolean success) {
        super(success);
    }

    public boolean isSuccess() {
        return getEnabled();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
