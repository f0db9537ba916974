/*
 * Carries a flag and text through FlagTextEvent, plus a count, a type and a label that the poster
 * sets before posting. isFlag and setFlag are bean-style aliases of the parent's enabled value.
 */
package app.event;

import event.FlagTextEvent;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class FullStateHolder extends FlagTextEvent {
    private int count;
    private int type;
    private String label;

    public FullStateHolder() {
    }

    /**
     * Sets the parent's enabled value at construction; the no-argument form leaves it at whatever
     * the parent starts with.
     */
    public FullStateHolder(boolean enabled) {
        super(enabled);
    }

    public boolean isFlag() {
        return getEnabled();
    }

    public void setFlag(boolean enabled) {
        setEnabled(enabled);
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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
