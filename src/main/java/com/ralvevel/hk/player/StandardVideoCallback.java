/*
 * Adapter over the player library's StandardVideoAllCallBack that can be handed to the player as a
 * listener; each of the eight methods here ignores its url and extra objects.
 */
package com.ralvevel.hk.player;

import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

/** Player state callbacks with empty bodies; a screen overrides the ones it needs. */
public class StandardVideoCallback implements StandardVideoAllCallBack {

    /**
     * Subclasses that override any of these need not call super, because every body here is empty.
     */
    public void onPrepared(String url, Object... objects) {
    }

    public void onAutoComplete(String url, Object... objects) {
    }

    public void onClickStartIcon(String url, Object... objects) {
    }

    public void onClickStop(String url, Object... objects) {
    }

    public void onClickStopFullscreen(String url, Object... objects) {
    }

    public void onClickResume(String url, Object... objects) {
    }

    public void onClickResumeFullscreen(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
