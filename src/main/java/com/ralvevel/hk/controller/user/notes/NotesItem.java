/*
 * Row model for the grouped notes list: each instance is either a group header or a single note,
 * told apart by the item type the adapter reads through getItemType.
 */
package com.ralvevel.hk.controller.user.notes;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralvevel.hk.bean.NotesListBean;

public class NotesItem implements MultiItemEntity {

    private NotesListBean.ListBean group;
    private NotesListBean.ListBean.NotesBean note;
    /**
     * Fixed at construction; NotesItemBuilder sets group only on header rows and note only on
     * child rows, leaving the other null.
     */
    private final int itemType;

    public NotesItem(NotesListBean.ListBean group, int itemType, NotesListBean.ListBean.NotesBean note) {
        this.group = group;
        this.itemType = itemType;
        this.note = note;
    }

    public NotesListBean.ListBean getGroup() {
        return group;
    }

    public NotesListBean.ListBean.NotesBean getNote() {
        return note;
    }

    public void setGroup(NotesListBean.ListBean group) {
        this.group = group;
    }

    public void setNote(NotesListBean.ListBean.NotesBean note) {
        this.note = note;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
