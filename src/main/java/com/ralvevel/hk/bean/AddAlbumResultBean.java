/*
 * Holds a single boolean flag, is_exist, which stays false until set.
 */
package com.ralvevel.hk.bean;

public class AddAlbumResultBean {
    private boolean is_exist;

    public boolean isIs_exist() {
        return is_exist;
    }

    public void setIs_exist(boolean is_exist) {
        this.is_exist = is_exist;
    }
}
