/*
 * Names the video-type column used in the progress table's SQL and value maps.
 */
package com.ralvevel.hk.download.user_db;

public class ProgressDbColumns {

    public static final String VIDEO_TYPE = "video_type";
}
