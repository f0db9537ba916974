/*
 * Adds to BusinessBean one int, is_commit, which reads 0 when the value is never set.
 */
package com.ralvevel.hk.bean;

public class CommentBean extends BusinessBean {


    /**
     * business_code : 200
     * business_message : 成功
     * is_commit : 0
     */

    private int is_commit;

    public int getIs_commit() {
        return is_commit;
    }

    public void setIs_commit(int is_commit) {
        this.is_commit = is_commit;
    }
}
