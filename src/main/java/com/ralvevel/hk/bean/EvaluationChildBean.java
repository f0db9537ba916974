/*
 * Holds four strings for a nested reply: its text, a parent_id, a reply_username and the author's
 * username, all null until set.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class EvaluationChildBean implements Serializable {
    private String content;
    /**
     * A plain String with no reference to a parent object, so a child is matched to its parent
     * only by comparing ids.
     */
    private String parent_id;
    private String reply_username;
    private String username;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getReply_username() {
        return reply_username;
    }

    public void setReply_username(String reply_username) {
        this.reply_username = reply_username;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
