package com.ralvevel.hk.event;

/** EventBus event: posters and @Subscribe methods of this notification meet on this class. */
public class CreateAlbumEvent {
    private String albumId;

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }
}
