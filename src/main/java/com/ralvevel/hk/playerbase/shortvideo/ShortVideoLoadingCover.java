package com.ralvevel.hk.playerbase.shortvideo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralvevel.hk.R;
import com.kk.taurus.playerbase.receiver.b_2;
import com.kk.taurus.playerbase.receiver.PlayerStateGetter;

/**
 * Its event lists mirror ShortVideoProgressCover: loading shows for the same codes that hide the
 * seek bar.
 */
public class ShortVideoLoadingCover extends b_2 {

    public ShortVideoLoadingCover(Context context) {
        super(context);
    }

    @Override
    public View L(Context context) {
        return View.inflate(context, R.layout.layout_short_video_loading_cover, null);
    }

    @Override
    protected void J() {
        super.J();
        PlayerStateGetter state = h();
        if (state != null) {
            // As in the progress cover, state.isBuffering() is applied only outside states -2, -1, 0, 1 and
            // 5.
            if (isPlayableState(state)) {
                setLoadingVisible(state.isBuffering());
            }
        }
    }

    @Override
    public int u() {
        return H(1);
    }

    @Override
    public void a(int eventCode, Bundle bundle) {
        // Every code that reaches a() hides the overlay, whatever its value.
        setLoadingVisible(false);
    }

    @Override
    public void c(int errorCode, Bundle bundle) {

    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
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

    private boolean isPlayableState(PlayerStateGetter state) {
        int playerState = state.getState();
        return playerState != -2
                && playerState != -1
                && playerState != 0
                && playerState != 1
                && playerState != 5;
    }

    private void setLoadingVisible(boolean visible) {
        w(visible ? View.VISIBLE : View.GONE);
    }
}
