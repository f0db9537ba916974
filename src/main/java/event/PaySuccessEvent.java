package event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class PaySuccessEvent {
    private boolean success;
    private int type;

    public PaySuccessEvent() {
    }

    public PaySuccessEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean getEnabled() {
        return success;
    }

    public void setEnabled(boolean success) {
        this.success = success;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
