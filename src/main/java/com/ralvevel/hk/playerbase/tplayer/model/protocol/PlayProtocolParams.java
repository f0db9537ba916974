/*
 * Request input: appId and fileId form the play-info URL, and videoId supplies its pSign.
 */
package com.ralvevel.hk.playerbase.tplayer.model.protocol;

import com.ralvevel.hk.playerbase.tplayer.SuperPlayerVideoId;

import videomodel.LegacyVideoSource;

public class PlayProtocolParams {
    public int appId;
    public String fileId;
    public SuperPlayerVideoId videoId;
    public LegacyVideoSource legacySource;
}
