/*
 * Wraps a list of EditNotesListBean entries, each pairing an open flag with its own list of
 * NotesBean items. NotesBean declares no members.
 */
package com.ralvevel.hk.bean;

import java.util.List;

public class EditNotesBean {

    private List<EditNotesListBean> list;

    public List<EditNotesListBean> getList() {
        return list;
    }

    public void setList(List<EditNotesListBean> list) {
        this.list = list;
    }

    public static class EditNotesListBean {
        /**
         * Exposed as the bean property open through isOpen and setOpen; it is false until set.
         */
        private boolean isOpen;
        private List<NotesBean> notesBeans;

        public List<NotesBean> getNotesBeans() {
            return notesBeans;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setNotesBeans(List<NotesBean> notesBeans) {
            this.notesBeans = notesBeans;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public static class NotesBean {
        }
    }
}
