/*
 * Turns the server's list of note groups into the flat row list that the header adapter displays.
 */
package com.ralvevel.hk.controller.user.notes;

import com.ralvevel.hk.bean.NotesListBean;

import java.util.ArrayList;
import java.util.List;

public class NotesItemBuilder {

    // Flattens groups into header rows, followed by their notes when the group is open.
    public static List<NotesItem> buildItems(List<NotesListBean.ListBean> notes) {
        List<NotesItem> list = new ArrayList<>();
        // Example: groups A (open, 3 notes) and B (closed) give 5 rows: the A header, 3 note rows,
        // then the B header. An empty list gives an empty result.
        for (int i = 0; i < notes.size(); i++) {
            NotesListBean.ListBean group = notes.get(i);
            list.add(new NotesItem(group, BaseHeaderAdapter.TYPE_GROUP, null));
            if (group.isOpen()) {
                List<NotesListBean.ListBean.NotesBean> children = group.getNotes();
                // A null notes list on an open group yields only its header.
                if (children != null) {
                    for (int j = 0; j < children.size(); j++) {
                        NotesListBean.ListBean.NotesBean child = children.get(j);
                        list.add(new NotesItem(null, BaseHeaderAdapter.TYPE_CHILD, child));
                    }
                }
            }
        }
        return list;
    }

}
