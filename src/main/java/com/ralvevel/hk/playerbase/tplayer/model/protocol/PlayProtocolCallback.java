/*
 * Receives the outcome of sendRequest: onSuccess with the filled protocol, or onError with a code.
 */
package com.ralvevel.hk.playerbase.tplayer.model.protocol;

public interface PlayProtocolCallback {
    void onSuccess(PlayProtocol protocol, PlayProtocolParams params);

    void onError(int code, String reason);
}
