package com.ralvevel.hk.playerbase.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralvevel.hk.R;
import com.kk.taurus.playerbase.receiver.BaseCover;

/**
 * Loading spinner: shown while a source is set, buffering or seeking, hidden once frames render,
 * buffering ends, playback stops, a seek completes or an error comes.
 */
public class LoadingCover extends BaseCover {

    public LoadingCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.layout_loading_cover, null);
    }

    public void showLoading() {
        setCoverVisibility(View.VISIBLE);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // A cover attached while the player buffers shows the spinner at once.
        if (getPlayerStateGetter() != null && getPlayerStateGetter().isBuffering()) {
            showLoading();
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99010:
            case -99001:
            case -99013:
                showLoading();
                break;
            case -99015:
            case -99011:
            case -99007:
            case -99014:
            case -99016:
                setCoverVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
        setCoverVisibility(View.GONE);
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public int getCoverLevel() {
        return levelMedium(1);
    }
}
