/*
 * An invisible cover that turns player events into a show-or-hide signal for a buffering indicator
 * drawn by other receivers in the group. Two sets of player codes map to hide and show, and any
 * error hides. When attached, it reads the player's current buffering flag so a late attach starts
 * in sync. Each change goes out as receiver event -141 with the boolean key
 * "read_book_buffer_is_show".
 */
package com.ralvevel.hk.player.audio.read.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kk.taurus.playerbase.receiver.BaseCover;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;

public class ReadAudioBufferCover extends BaseCover {


    public ReadAudioBufferCover(Context context) {
        super(context);
    }

    @Override
    public View onCreateCoverView(Context context) {
        // An empty view, because this cover only relays events and draws nothing itself.
        return new View(context);
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        // Every code that reaches onErrorEvent() hides the indicator.
        setBufferVisible(false);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Codes not listed leave the indicator as it was.
        switch (eventCode) {
            case -99052:
            case -99015:
            case -99014:
            case -99011:
            case -99007:
                setBufferVisible(false);
                break;
            case -99050:
            case -99013:
            case -99010:
            case -99001:
                setBufferVisible(true);
                break;
        }
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        PlayerStateGetter player = getPlayerStateGetter();
        // Re-syncs from the current player. This is skipped when getPlayerStateGetter() returns null or the state is
        // one of the excluded ones.
        if (player != null && isActiveState(player))
            setBufferVisible(player.isBuffering()); // sync
    }

    /**
     * Returns false only for states -2, -1, 0, 1 and 5, in which the buffering flag is not read on
     * attach.
     */
    private boolean isActiveState(PlayerStateGetter player) {
        int state = player.getState();
        return (state != -2 &&
                state != -1 &&
                state != 0 &&
                state != 1 &&
                state != 5);
    }

    private void setBufferVisible(boolean b) {
        // Receivers must read the same key name, or they will see the default false.
        Bundle bundle = new Bundle();
        bundle.putBoolean("read_book_buffer_is_show", b);
        notifyReceiverEvent(-141, bundle);
    }

    @Override
    public int getCoverLevel() {
        return levelMedium(1);
    }
}
