package app.event;

import com.ralvevel.hk.bean.NotesListBean;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class FullStateHolder {
    private boolean enabled;
    private String text;
    private int count;
    private int type;
    private String label;
    private NotesListBean.ListBean.NotesBean note;
    private boolean visible;

    public FullStateHolder() {
    }

    public FullStateHolder(boolean enabled) {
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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

    public NotesListBean.ListBean.NotesBean getNote() {
        return note;
    }

    public void setNote(NotesListBean.ListBean.NotesBean note) {
        this.note = note;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
