/*
 * Shows a loading overlay for the short video player, driven by player events. It becomes visible
 * on codes -99001, -99010, -99013 and -99050, hides on -99011, -99015, -99014, -99007 and -99052,
 * and hides on any error event. On attach to the window it copies the player's buffering flag, so
 * a reattached overlay matches the player without waiting for the next event.
 */
package com.ralvevel.hk.playerbase.shortvideo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralvevel.hk.R;
import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;

public class ShortVideoLoadingCover extends BaseCover {

    public ShortVideoLoadingCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_short_video_loading_cover, null);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        PlayerStateGetter state = getPlayerStateGetter();
        if (state != null) {
            // As in the progress cover, state.isBuffering() is applied only outside states -2, -1, 0, 1 and
            // 5.
            if (isPlayableState(state)) {
                setLoadingVisible(state.isBuffering());
            }
        }
    }

    @Override
    public int getCoverLevel() {
        // levelMedium(1) puts this overlay in a different level band from ShortVideoProgressCover,
        // which uses levelLow(1).
        return levelMedium(1);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Every code that reaches onErrorEvent() hides the overlay, whatever its value.
        setLoadingVisible(false);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Codes outside both groups leave the current visibility as it is.
        switch (eventCode) {
            case -99001:
            case -99010:
            case -99013:
            case -99050:
                setLoadingVisible(true);
                break;
            case -99011:
            case -99015:
            case -99014:
            case -99007:
            case -99052:
                setLoadingVisible(false);
                break;
        }
    }

    /**
     * ShortVideoProgressCover has its own copy of this rule, so keep the two lists of excluded
     * states in step when either changes.
     */
    private boolean isPlayableState(PlayerStateGetter state) {
        int playerState = state.getState();
        return playerState != -2
                && playerState != -1
                && playerState != 0
                && playerState != 1
                && playerState != 5;
    }

    private void setLoadingVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden overlay takes no layout space.
        setCoverVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
