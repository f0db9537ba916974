/*
 * Builds one AudioModelImpl from the host ErrorHandler and forwards each audio id to
 * getAudioPlayUrl, with the answer coming back through the caller's DataCallback.
 */
package com.ralvevel.hk.net.model;

import com.ralvevel.hk.bean.AudioPlayBean;
import com.ralvevel.hk.model.impl.AudioModelImpl;

import api.DataCallback;
import api.ErrorHandler;

/**
 * 音频播放地址，交给 AudioModelImpl
 */
public class AudioPlayModel {
    private final AudioModelImpl audioModel;

    public AudioPlayModel(ErrorHandler host) {
        audioModel = new AudioModelImpl(host);
    }

    public void requestAudioUrl(String audioId, DataCallback<AudioPlayBean> callback) {
        audioModel.getAudioPlayUrl(audioId, callback);
    }
}
