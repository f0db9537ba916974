package app.event;

import com.ralvevel.hk.bean.NotesListBean;

import event.FlagEvent;

/** What the two note events carry: a flag and the note. Nothing subscribes to this class itself. */
public abstract class NoteEvent extends FlagEvent {
    private NotesListBean.ListBean.NotesBean note;

    public NotesListBean.ListBean.NotesBean getNote() {
        return note;
    }

    public void setNote(NotesListBean.ListBean.NotesBean note) {
        this.note = note;
    }
}
