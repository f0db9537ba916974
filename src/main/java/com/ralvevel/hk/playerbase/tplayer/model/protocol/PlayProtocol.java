package com.ralvevel.hk.playerbase.tplayer.model.protocol;

import java.util.List;

import videomodel.BitrateOption;

/**
 * Fetches the play information of a video id: the URL to play, its token and its definitions.
 */
public interface PlayProtocol {
    void sendRequest(PlayProtocolCallback callback);

    String getUrl();

    String getToken();

    List<BitrateOption> getBitrateOptions();

    void onPlayStart();
}
