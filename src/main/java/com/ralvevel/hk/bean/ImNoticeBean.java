/*
 * Holds a text content alongside two ints, can_edit and is_read_notice, each stored as given and
 * read back unchanged. The ints read 0 and content reads null until set.
 */
package com.ralvevel.hk.bean;

public class ImNoticeBean {
    private String content;
    private int can_edit;
    private int is_read_notice;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCan_edit() {
        return can_edit;
    }

    public void setCan_edit(int can_edit) {
        this.can_edit = can_edit;
    }

    public int getIs_read_notice() {
        return is_read_notice;
    }

    public void setIs_read_notice(int is_read_notice) {
        this.is_read_notice = is_read_notice;
    }
}
