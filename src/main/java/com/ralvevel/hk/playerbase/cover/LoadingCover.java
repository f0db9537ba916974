package com.ralvevel.hk.playerbase.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ralvevel.hk.R;
import com.kk.taurus.playerbase.receiver.b_2;

/**
 * Loading spinner: shown while a source is set, buffering or seeking, hidden once frames render,
 * buffering ends, playback stops, a seek completes or an error comes.
 */
public class LoadingCover extends b_2 {

    public LoadingCover(Context context) {
        super(context);
    }

    @Override
    protected View L(Context context) {
        return View.inflate(context, R.layout.layout_loading_cover, null);
    }

    public void showLoading() {
        w(View.VISIBLE);
    }

    @Override
    protected void J() {
        super.J();
        // A cover attached while the player buffers shows the spinner at once.
        if (h() != null && h().isBuffering()) {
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
                w(View.GONE);
                break;
        }
    }

    @Override
    public void a(int eventCode, Bundle bundle) {
        w(View.GONE);
    }

    @Override
    public void c(int eventCode, Bundle bundle) {
    }

    @Override
    public int u() {
        return H(1);
    }
}
