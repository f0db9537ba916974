/*
 * Integer ids for player kinds, with NO_ID as 0; the short video and default kinds also have an
 * alternate id one above the base.
 */
package com.ralvevel.hk.playerbase.tplayer;

public class PlayerIds {

    public static final int NO_ID = 0;

    public static final int VOD_ID = 10001;

    public static final int LIVE_ID = 20001;

    public static final int SHORT_VIDEO_ID = 30001;

    public static final int SHORT_VIDEO_ALT_ID = 30002;

    public static final int DEFAULT_ID = 40001;

    public static final int DEFAULT_ALT_ID = 40002;
}
