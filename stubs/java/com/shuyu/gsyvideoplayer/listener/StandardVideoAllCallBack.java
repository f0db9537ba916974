// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer) listener.StandardVideoAllCallBack: playback and click callbacks of a player view (url, then the title).
package com.shuyu.gsyvideoplayer.listener;

public interface StandardVideoAllCallBack {
    void onPrepared(String url, Object... objects);
    void onClickStartIcon(String url, Object... objects);
    void onClickStop(String url, Object... objects);
    void onClickStopFullscreen(String url, Object... objects);
    void onClickResume(String url, Object... objects);
    void onClickResumeFullscreen(String url, Object... objects);
    void onAutoComplete(String url, Object... objects);
    void onQuitFullscreen(String url, Object... objects);
}
