/*
 * Wraps a single album_id string in a serializable object; the field stays null until set.
 */
package com.ralvevel.hk.bean;

import java.io.Serializable;

public class CreateAlbumResultBean implements Serializable {
    private String album_id;

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }
}
