package app.event;

import com.ralvevel.hk.bean.NotesListBean;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class NoteFlagHolderR {
    private boolean enabled;
    private NotesListBean.ListBean.NotesBean note;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public NotesListBean.ListBean.NotesBean getNote() {
        return note;
    }

    public void setNote(NotesListBean.ListBean.NotesBean note) {
        this.note = note;
    }
}
