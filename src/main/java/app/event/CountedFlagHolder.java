package app.event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class CountedFlagHolder {
    private boolean enabled;
    private int count;
    private int type;

    public CountedFlagHolder() {
    }

    public CountedFlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean isFlag() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFlag(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
