package app.event;

import com.ralvevel.hk.bean.NotesListBean;

import event.FlagEvent;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class NoteFlagHolderR extends FlagEvent {
    private NotesListBean.ListBean.NotesBean note;

    public NotesListBean.ListBean.NotesBean getNote() {
        return note;
    }

    public void setNote(NotesListBean.ListBean.NotesBean note) {
        this.note = note;
    }
}
