/*
 * Holds a file ID and its pSign token; TPlayer fills pSign from the data source's token extra.
 */
package com.ralvevel.hk.playerbase.tplayer;

public class SuperPlayerVideoId {
    public String fileId;                // 视频 ID

    public String pSign;

    @Override
    public String toString() {
        return "SuperPlayerVideoId{" +
                ", fileId='" + fileId + '\'' +
                ", pSign='" + pSign + '\'' +
                '}';
    }
}
