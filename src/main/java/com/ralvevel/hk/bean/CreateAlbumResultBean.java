package com.ralvevel.hk.bean;

public class CreateAlbumResultBean {
    private String album_id;

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }
}
